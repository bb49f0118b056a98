/*
 * Callback contract that receives event and status messages as plain text.
 */
package com.cysavan.homectrl;

public interface IpsLocationEventListener {
    void onReceiveEvent(String msg);
}
