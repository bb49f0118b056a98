/*
 * Callback contract that delivers one background location sample as a BackgroundData object.
 */
package com.cysavan.homectrl;

import com.cysavan.homectrl.uploadlocation.bean.BackgroundData;

public interface IpsLocationBackgroundListener {
    void onReceiveBackGroundLocation(BackgroundData backgroundData);
}
