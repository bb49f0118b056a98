package com.cysavan.homectrl.uploadlocation.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cysavan.homectrl.IpsLocationSDK;
import com.cysavan.homectrl.handle.HeartbeatHandler;
import com.cysavan.homectrl.http.ReqMethodUtil;
import com.cysavan.homectrl.model.ExEventModel;
import com.cysavan.homectrl.model.HeartbeatAliveModel;
import com.cysavan.homectrl.model.HeartbeatDataModel;
import com.cysavan.homectrl.receiver.BlueToochReceiver;
import com.cysavan.homectrl.receiver.GpsStatusReceiver;
import com.cysavan.homectrl.receiver.MyReceiverUtil;
import com.cysavan.homectrl.receiver.NetworkReceiver;
import com.cysavan.homectrl.uploadlocation.DaemonEnv;
import com.cysavan.homectrl.uploadlocation.WatchDogService;
import com.cysavan.homectrl.uploadlocation.engine.SAILSSensorEventListener;
import com.cysavan.homectrl.uploadlocation.engine.SensorAdapter;
import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;
import com.cysavan.homectrl.utils.IpsUtils;
import com.cysavan.homectrl.utils.SystemUtil;

import java.util.List;

/**
 * The background trace service the SDK keeps alive: it watches the device's state and the beacons
 * around it, and reports heartbeats and abnormal events.
 */
public class TraceServiceImpl extends Service {
    /** 异常事件等级: the events sent here are certain, as outLev 0 (确定). */
    private static final String EVENT_LEV = "0";

    private SensorAdapter sensorAdapter;
    private Satellite maxRssiSatellite;      //上次扫描中信号最强的beacon
    private boolean beaconHeard = false;     //自上次data心跳以来是否扫描到beacon
    private int noBeaconBeats = 0;           //连续没有扫描到beacon的data心跳次数

    @Override
    public void onCreate() {
        super.onCreate();
        DaemonEnv.startServiceMayBind(WatchDogService.class);
        MyReceiverUtil.getInstance(this).initReceiver(blueStatusListen, gpsStatusListenr, new NetworkReceiver(this, networkListener));
        HeartbeatHandler.getInstance(heartbeatListenr).startAllHandler();
        sensorAdapter = new SensorAdapter(this).setOnSensorEventListner(sensorEventListener).run();
    }

    @Override
    public void onDestroy() {
        HeartbeatHandler.getInstance(heartbeatListenr).removeAllHandler();
        MyReceiverUtil.getInstance(this).utilDestory();
        sensorAdapter.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BlueToochReceiver.BlueStatusListen blueStatusListen = new BlueToochReceiver.BlueStatusListen() {
        @Override
        public void stateOn() {
            MyReceiverUtil.getInstance(TraceServiceImpl.this).isOpenBle = true;
        }

        @Override
        public void stateOff() {
            MyReceiverUtil.getInstance(TraceServiceImpl.this).isOpenBle = false;
            ReqMethodUtil.sendExEvent(ExEventModel.closeblue, EVENT_LEV);
        }
    };

    private final GpsStatusReceiver.GpsStatusListenr gpsStatusListenr = new GpsStatusReceiver.GpsStatusListenr() {
        @Override
        public void stateOn() {
            MyReceiverUtil.getInstance(TraceServiceImpl.this).isOpenGps = true;
        }

        @Override
        public void stateOff() {
            MyReceiverUtil.getInstance(TraceServiceImpl.this).isOpenGps = false;
            ReqMethodUtil.sendExEvent(ExEventModel.closegps, EVENT_LEV);
        }
    };

    private final NetworkReceiver.NetworkListener networkListener = new NetworkReceiver.NetworkListener() {
        @Override
        public void networkConnect() {
        }

        @Override
        public void networkDisConnect() {
            ReqMethodUtil.sendExEvent(ExEventModel.offline, EVENT_LEV);
        }
    };

    private final SAILSSensorEventListener sensorEventListener = new SAILSSensorEventListener() {
        @Override
        public void onBLEScan(List<Satellite> satellites) {
            if (satellites.isEmpty()) return;
            Satellite nearest = satellites.get(0);
            for (Satellite satellite : satellites) {
                if (satellite.getRSSI() > nearest.getRSSI()) {
                    nearest = satellite;
                }
            }
            maxRssiSatellite = nearest;
            beaconHeard = true;
        }
    };

    /** 心跳的设备与接入方标识, and the time of the beat */
    private static void identify(HeartbeatAliveModel model) {
        model.setDevno(IpsUtils.getDeviceID());
        model.setOrgCode(IpsLocationSDK.orgCode);
        model.setAppCode(IpsLocationSDK.appCode);
        model.setUpdt(SystemUtil.getFormatTime());
    }

    private final HeartbeatHandler.HeartbeatListenr heartbeatListenr = new HeartbeatHandler.HeartbeatListenr() {
        @Override
        public void sendAliveBeat() {
            final HeartbeatAliveModel model = new HeartbeatAliveModel();
            identify(model);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReqMethodUtil.insertDhbeat(model);
                }
            }).start();
        }

        /**
         * A beat after a period with a beacon is normal; the first without one is a suspected
         * out, the next confirms it and sends the out event with the last nearest beacon.
         */
        @Override
        public void sendDataBeat(String lat, String lng) {
            MyReceiverUtil receiverUtil = MyReceiverUtil.getInstance(TraceServiceImpl.this);
            final HeartbeatDataModel model = new HeartbeatDataModel();
            identify(model);
            model.setLat(lat);
            model.setLng(lng);
            model.setBluetooth(receiverUtil.isOpenBle ? "1" : "0");
            model.setGps(receiverUtil.isOpenGps ? "1" : "0");
            if (beaconHeard) {
                noBeaconBeats = 0;
                model.setOutState("1");
            } else {
                noBeaconBeats++;
                model.setOutState("0");
                model.setOutLev(noBeaconBeats == 1 ? "1" : "0");
                if (noBeaconBeats == 2) {
                    ReqMethodUtil.sendExEvent(ExEventModel.out, EVENT_LEV, maxRssiSatellite);
                }
            }
            beaconHeard = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReqMethodUtil.insertDloc(model);
                }
            }).start();
        }
    };
}
