/*
 * Callback contract that receives each location data heartbeat model before it is uploaded.
 */
package com.cysavan.homectrl;

import com.cysavan.homectrl.model.HeartbeatDataModel;

public interface IpsLocationHeartDataListener {
    void onReceiveData(HeartbeatDataModel msg);
}
