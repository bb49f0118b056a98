/*
 * Drives two repeating timers on the main looper: an alive beat every 60000 ms and a data beat
 * every 30000 ms. startAllHandler arms both timers. When a message fires, the handler calls the
 * listener and then arms the same timer again, so each beat repeats until removeAllHandler clears
 * the pending messages. One shared instance is kept, and its listener is fixed by the first
 * getInstance call.
 */
package com.cysavan.homectrl.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 心跳上报
 */
public class HeartbeatHandler {
    public static final int delayAliveTime = 60000;     //alive上报的时间
    public static final int delayDataTime = 30000;     //data上报的时间
    public static int HeartBeatAlive = 1;
    public static int HeartBeatData = 2;
    private HeartbeatListenr heartbeatListenr;

    public static HeartbeatHandler heartbeatHandler;

    /**
     * Later calls ignore their argument and return the first instance; the check is not
     * synchronized.
     */
    public static HeartbeatHandler getInstance(HeartbeatListenr heartbeatListenr) {
        if (heartbeatHandler==null){
            heartbeatHandler=new HeartbeatHandler(heartbeatListenr);
        }
        return heartbeatHandler;
    }

    private HeartbeatHandler(HeartbeatListenr heartbeatListenr) {
        this.heartbeatListenr = heartbeatListenr;
    }

    /**
     * Clearing first keeps at most one pending message of each kind, so calling startAllHandler
     * twice does not double the rate.
     */
    private void resetAliveHandler() {
        removeAliveHandler();
        Message msg = handler.obtainMessage(HeartBeatAlive);
        handler.sendMessageDelayed(msg, delayAliveTime);
    }

    private void removeAliveHandler() {
        handler.removeMessages(HeartBeatAlive);
    }

    private void resetDataHandler() {
        removeDataHandler();
        Message msg = handler.obtainMessage(HeartBeatData);
        handler.sendMessageDelayed(msg, delayDataTime);
    }

    private void removeDataHandler() {
        handler.removeMessages(HeartBeatData);
    }

    public void removeAllHandler() {
        removeAliveHandler();
        removeDataHandler();
    }

    public void startAllHandler() {
        resetAliveHandler();
        resetDataHandler();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HeartBeatAlive) {
                // The listener is called before the timer is armed again, so the next beat is
                // timed from the end of this one.
                heartbeatListenr.sendAliveBeat();
                resetAliveHandler();
            } else if (msg.what == HeartBeatData) {
                // Data beats sent by the timer always pass null coordinates.
                heartbeatListenr.sendDataBeat(null, null);
                resetDataHandler();
            }
        }
    };

    public interface HeartbeatListenr {
        void sendAliveBeat();    //活着心跳
        void sendDataBeat(String lat, String lng);//定位数据心跳
    }
}
