/*
 * Callback contract reporting whether GPS was switched on or off.
 */
package com.cysavan.homectrl;

public interface GPS_Interface {

    void gpsSwitchState(boolean isOpen);
}
