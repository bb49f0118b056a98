/*
 * Wraps the server upload endpoints: each insert or bind method serializes a model with
 * HeartBeatMap, posts it to a path under getHttpUrl and returns the response model. Two static
 * listeners, set through the overloaded setIpsLocationListener, receive copies of outgoing data.
 * The heart-data listener gets each location model, and the event listener gets text summaries.
 * sendExEvent is the asynchronous entry point: it notifies the event listener on the caller's
 * thread, then builds and posts the event on a new thread.
 */
package com.cysavan.homectrl.http;

import android.text.TextUtils;

import com.cysavan.homectrl.IpsLocationEventListener;
import com.cysavan.homectrl.IpsLocationHeartDataListener;
import com.cysavan.homectrl.http.requestmap.HeartBeatMap;
import com.cysavan.homectrl.model.DevInfo;
import com.cysavan.homectrl.model.ExEventModel;
import com.cysavan.homectrl.model.HeartbeatAliveModel;
import com.cysavan.homectrl.model.HeartbeatDataModel;
import com.cysavan.homectrl.model.ResponseModel;
import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;
import com.cysavan.homectrl.utils.IpsUtils;
import com.cysavan.homectrl.utils.L;
import com.cysavan.homectrl.utils.SystemUtil;

public class ReqMethodUtil<T> {

    public static final int insertDhbeat = 1;     //insert alive
    public static final int insertDloc = 2;     //insert data
    /**
     * Static, so one listener of each kind is shared across the process; setting a new one
     * replaces the old, and null turns notification off.
     */
    public static IpsLocationEventListener ipsLocationListenerUtil = null;
    public static IpsLocationHeartDataListener ipsLocationHeartDataListenerUtil = null;

        /**
         * 心跳，alive proxy beat照样上报
         */
    public static ResponseModel insertDhbeat(HeartbeatAliveModel heartbeatAliveModel) {
        return HttpRequestUtil.sendPost(HttpConstant.getHttpUrl() + "/dhbeat/insertDhbeat.action", HeartBeatMap.getReqString(heartbeatAliveModel));
    }

    /**
     * 上报data
     *
     * @param heartbeatDataModel
     */
    public static ResponseModel insertDloc(HeartbeatDataModel heartbeatDataModel) {
        // Listeners are notified before the post, so they see the data even if the upload fails.
        if (ipsLocationHeartDataListenerUtil != null) {
            ipsLocationHeartDataListenerUtil.onReceiveData(heartbeatDataModel);
        }
        if (ipsLocationListenerUtil != null) {
            // The summary lists bluetooth, gps, outLev and outState with their value meanings, so
            // heartbeatDataModel must not be null here.
            ipsLocationListenerUtil.onReceiveEvent(" \n" +
                    "bluetooth;//蓝牙是否关闭;0关闭，1打开\n\n" +
                    heartbeatDataModel.getBluetooth() + "     \n" +
                    "gps;//gps是否关闭;0关闭，1打开 \n" +
                    heartbeatDataModel.getGps() + "     \n" +
                    "outLev;//状态的级别,针对外出：0确定，1疑似\tN \n\n" +
                    heartbeatDataModel.getOutLev() + "     \n" +
                    "outState;//是否外出:0:外出，1正常\tN \n" +
                    heartbeatDataModel.getOutState() + "\n");
        }
        return HttpRequestUtil.sendPost(HttpConstant.getHttpUrl() + "/dloc/insertDloc.action", HeartBeatMap.getReqString(heartbeatDataModel));
    }

    /**
     * 注册devno
     *
     * @param devInfo
     */
    public static ResponseModel bindDevno(DevInfo devInfo) {
        // The request string is built twice: once for the log and once for the post.
        L.e("binddevno ", HeartBeatMap.getReqString(devInfo));
        return HttpRequestUtil.sendPost(HttpConstant.getHttpUrl() + "/member/bindDevno.action", HeartBeatMap.getReqString(devInfo));
    }

    /**
     * 上报异常事件
     */
    public static ResponseModel insertEvent(ExEventModel exEventModel) {
        return HttpRequestUtil.sendPost(HttpConstant.getHttpUrl() + "/event/insertEvent.action", HeartBeatMap.getReqString(exEventModel));
    }

    /**
     * Overload without beacon data.
     */
    public static void sendExEvent(final String exInfo, final String eventLev) {
        sendExEvent(exInfo, eventLev, null);
    }

    /**
     * The event listener gets "exInfo eventLev " at once on the calling thread; the upload runs
     * later on a new thread, so the method returns before the server answers, and the result is
     * only logged.
     */
    public static void sendExEvent(final String exInfo, final String eventLev, final Satellite maxRssiSatellite) {
        if (ipsLocationListenerUtil != null) {
            ipsLocationListenerUtil.onReceiveEvent(exInfo + " " + eventLev + " ");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The event carries this device's ID and the current formatted time, along with
                // the given state and level.
                ExEventModel exEventModel = new ExEventModel();
                exEventModel.setDevno(IpsUtils.getDeviceID());
                exEventModel.setOccurDt(SystemUtil.getFormatTime());
                exEventModel.setState(exInfo);
                exEventModel.setEventLev(eventLev);
                // Beacon fields are filled only when a satellite with beacon data is given;
                // otherwise the event is sent without them.
                if (maxRssiSatellite != null && maxRssiSatellite.getmBP() != null) {
                    // The RSSI is turned into a string by concatenation, e.g. -67 becomes "-67".
                    exEventModel.setBeaconRssi(maxRssiSatellite.getRSSI() + "");
                    exEventModel.setBeaconMinor(maxRssiSatellite.getmBP().getMinor());
                    exEventModel.setBeaconMajor(maxRssiSatellite.getmBP().getMajor());
                    exEventModel.setBeaconMac(maxRssiSatellite.getmBP().getMac_btle());
                }
                ResponseModel responseModel = insertEvent(exEventModel);
                // Only a non-empty response message is logged; a null response passes silently.
                if (responseModel != null && !TextUtils.isEmpty(responseModel.getMsg())) {
                    L.e("insertEvent", responseModel.getMsg());
                }


            }
        }).start();

    }


    /**
     * 设置事件监听
     *
     * @param ipsLocationListener
     */
    public static void setIpsLocationListener(IpsLocationEventListener ipsLocationListener) {
        ipsLocationListenerUtil = ipsLocationListener;
    }

    /**
     * 设置心跳数据监听
     *
     * @param ipsLocationHeartDataListener
     */
    public static void setIpsLocationListener(IpsLocationHeartDataListener ipsLocationHeartDataListener) {
        ipsLocationHeartDataListenerUtil = ipsLocationHeartDataListener;
    }
}
