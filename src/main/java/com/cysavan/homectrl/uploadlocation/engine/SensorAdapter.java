package com.cysavan.homectrl.uploadlocation.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.cysavan.homectrl.uploadlocation.engine.model.Beacon;
import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SensorAdapter implements SensorEventListener, BLESourceController.OnSourceUpdateCallback {
    private final Context context;

    public SensorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts the live source only when fromRealSignal is true. After load() with two or more
     * records, this only returns this.
     */
    public SensorAdapter run() {
        if (fromRealSignal) {
            blesc = new BLESourceController(context);
            blesc.setOnBTLESourceUpdateCallback(this);
            blesc.enableSource();
        }
        return this;
    }

    public void pausePlayer() {
        inPlay = false;
    }

    /**
     * 停止播放，将playIndex置为0 <br>
     * {@code inPlay}置为{@code false} <br>
     * 执行{@link #playPlayer()}会重新开始播放，相当于重播 {@code setPlayIndex(0, true)} 强制刷新
     **/
    public void stopPlayer() {
        inPlay = false;
        // Returns early on an empty list, because setPlayIndex reads element 0.
        if (recordList.size() == 0) return;
        setPlayIndex(0, true);
    }

    public void playPlayer() {
        resumePlayer();
    }

    /**
     * 设置播放进度，输入百分比为0~100
     * @param percentage 进度
     * @return SensorAdapter本身
     */
    public SensorAdapter setPercentagePlayer(float percentage) {
        // The percentage is clamped: at or below 0 it plays the first record, and at or above 100
        // the last one. For example, with totalDuration 10000 and the first record at 1000, 25%
        // gives a target of 3500 and picks the first record with a timestamp above 3500. If there
        // is none, the index is left unchanged.
        if (percentage <= 0) {
            setPlayIndex(0);
            return this;
        }
        if (percentage >= 100) {
            setPlayIndex(recordList.size() - 1);
            return this;
        }

        double timestamp = percentage / 100.0 * totalDuration + recordStartTimestamp;
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).timestamp > timestamp) {
                setPlayIndex(i);
                return this;
            }
        }
        return this;
    }

    private int lastUpdateIndex = 0;

    private void setPlayIndex(int playIndex) {
        setPlayIndex(playIndex, false);
    }

    /**
     * 设置播放位置；与上次刷新位置相差超过总时长的10%或强制时刷新UI
     *
     * @param playIndex 待设播放时刻的索引
     * @param isForce   是否强制刷新
     */
    private void setPlayIndex(int playIndex, boolean isForce) {
        // A negative index clamps to 0 and always refreshes.
        if (playIndex < 0) {
            this.lastUpdateIndex = 0;
            this.playIndex = 0;
            updateUIProcedure();
            return;
        }
        // An index past the end clamps to the last record and clears inPlay, and that stops the
        // playback loop from executing more records.
        if (playIndex > recordList.size() - 1) {
            this.lastUpdateIndex = recordList.size() - 1;
            this.playIndex = this.lastUpdateIndex;
            updateUIProcedure();
            // 播放完了，直接把播放关闭
            inPlay = false;
            return;
        }

        // Refreshes only when playback has moved more than 10% of totalDuration since the last
        // refresh. For example, 1500 ms out of 10000 gives 0.15, which triggers a refresh.
        // playIndex is updated whether or not it refreshes.
        double playRatio = (double) (recordList.get(lastUpdateIndex).timestamp - recordList.get(playIndex).timestamp)
                / totalDuration;
        if (Math.abs(playRatio) > 0.1 || isForce == true) {
            // update UI
            lastUpdateIndex = playIndex;
            updateUIProcedure();
        }
        this.playIndex = playIndex;
    }

    private void updateUIProcedure() {
    }

    /**
     * Needs a non-empty list. It rebases firstRecordTimestamp to the current record so the timing
     * starts again from here.
     */
    public void resumePlayer() {
        inPlay = true;
        firstRecordTimestamp = recordList.get(playIndex).timestamp;
        playRecord();
    }

    volatile boolean inPlay = false;
    volatile int playIndex = 0;
    long firstRecordTimestamp = 0;
    long firstPlayerTimestamp = 0;
    long savedTimestamp1;
    long savedTimestamp2;
    int duration = 0;
    private long totalDuration;
    // the loaded recording's start; firstRecordTimestamp moves on each resume or rebase
    private long recordStartTimestamp;

    private Thread playThread;

    /**
     * Starts the replay thread unless it still runs. While paused, that thread checks inPlay every
     * 50 ms; it ends after the last record.
     */
    private synchronized void playRecord() {
        inPlay = true;
        // set initial
        firstPlayerTimestamp = System.currentTimeMillis();
        if (playThread != null) return;
        // threading
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (inPlay == true) {
                        // get current element
                        SensorElement se = recordList.get(playIndex);
                        // execute current element
                        execute(se);
                        setPlayIndex(playIndex + 1);
                        // setPlayIndex clears inPlay once the last record has played
                        synchronized (SensorAdapter.this) {
                            if (!inPlay) {
                                playThread = null;
                                return;
                            }
                        }
                        // get next element
                        se = recordList.get(playIndex);
                        // check the time
                        long sleepTime = se.timestamp - firstRecordTimestamp
                                - (System.currentTimeMillis() - firstPlayerTimestamp);
                        // When playback is more than 300 ms behind, both clocks are rebased to
                        // this record instead of replaying the backlog all at once.
                        if (sleepTime < -300) {
                            // if the timestamp is already pass for along time
                            firstRecordTimestamp = se.timestamp;
                            firstPlayerTimestamp = System.currentTimeMillis();
                        } else {
                            try {
                                // Wakes 5 ms early and always sleeps at least 1 ms.
                                Thread.sleep((sleepTime - 5) > 0 ? sleepTime - 5 : 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        playThread.start();
    }

    /**
     * A {@link Location} holding fixed values.
     */
    static class VirtualLocation extends Location {
        /**
         * These fields shadow Location's own. Only the four overridden getters return them, so
         * Location setters do not change what they report.
         */
        final double longitude;
        final double latitude;
        float accuracy;
        float speed;

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public float getSpeed() {
            return speed;
        }

        /**
         * Instantiates a new Virtual location.
         *
         * @param longitude the longitude
         * @param latitude  the latitude
         * @param accuracy  the accuracy
         * @param speed     the speed
         */
        public VirtualLocation(double longitude, double latitude, float accuracy, float speed) {
            super("");
            this.longitude = longitude;
            this.latitude = latitude;
            this.accuracy = accuracy;
            this.speed = speed;
        }
    }

    /**
     * Only TYPE_BEACON records are replayed. Each beacon is rebuilt with its id and a single
     * recorded RSSI sample.
     */
    private void execute(SensorElement se) {
        if (listener == null) return;
        switch (se.getType()) {
            case SensorElement.TYPE_BEACON:
                List<Satellite> scanResult = new ArrayList<Satellite>();
                for (SensorElement.Beacon b : se.scanResult) {
                    Beacon beaconPayload = new Beacon();
                    beaconPayload.id_btle = b.id_btle;
                    Satellite scan = new Satellite(beaconPayload);
                    scan.checkInRSSI(b.rssi);
                    scan.refreshRSSI();
                    scanResult.add(scan);
                }

                listener.onBLEScan(scanResult);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the current playback first. Timing and the switch to replay happen only for more than
     * one record; for example, timestamps from 1000 to 6000 give a totalDuration of 5000. A list
     * with zero or one record is stored, but the mode and timing stay as they were.
     */
    public SensorAdapter load(List<SensorElement> recordList) {
        stopPlayer();
        this.recordList = recordList;
        if (recordList.size() > 1) {
            firstRecordTimestamp = recordStartTimestamp = recordList.get(0).timestamp;
            totalDuration = recordList.get(recordList.size() - 1).timestamp - firstRecordTimestamp;
            fromRealSignal = false;
        }
        return this;
    }

    /**
     * remove all the listener, and reset the {@link SensorManager},
     * and stop the {@link BLESourceController}.
     *
     * @return {@link SensorAdapter}
     */
    public SensorAdapter stop() {
        // Nulls out the manager and the controller, so calling this again does nothing. It does
        // not change inPlay or the replay thread.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (blesc != null) {
            blesc.disableSource();
            blesc = null;

        }
        return this;
    }

    /**
     * Sets the listener that receives the scan results.
     *
     * @param listener The instance implements {@code SAILSSensorEventListener}, to listen the finding.
     * @return {@link SensorAdapter}
     */
    public SensorAdapter setOnSensorEventListner(SAILSSensorEventListener listener) {
        this.listener = listener;
        return this;
    }

    public SensorAdapter setAutoTurnOnBT(boolean autoTurnOnBT) {
        this.autoTurnOnBT = autoTurnOnBT;
        return this;
    }

    private SAILSSensorEventListener listener = null;
    private SensorManager sensorManager = null;
    private BLESourceController blesc = null;
    private float[] gravity = new float[3];
    private float[] geomag = new float[3];
    private long headingTimestamp = System.currentTimeMillis();
    private double filteredHeading = 0.0;
    private List<SensorElement> recordList = new ArrayList<SensorElement>();
    private boolean autoTurnOnBT = false;
    // choose the kind of source of the signals.
    // if true, we use the real, otherwise, we use
    // the fake source.
    boolean fromRealSignal = true;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Each accelerometer reading adds 20% to the gravity estimate.
            final float alpha = 0.8f;

            // Isolate the force of gravity with the low-pass filter.
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomag[0] = event.values[0];
            geomag[1] = event.values[1];
            geomag[2] = event.values[2];
        }
        final int headingUpdateInterval = 20;
        // Runs on any sensor event, but recomputes the heading at most once every 20 ms.
        if (System.currentTimeMillis() - headingTimestamp > headingUpdateInterval) {
            float[] R = new float[16];
            float[] orientation = new float[16];
            SensorManager.getRotationMatrix(R, null, gravity, geomag);
            SensorManager.getOrientation(R, orientation);
            // getOrientation puts the azimuth in orientation[0], in radians.
            double heading = orientation[0] * (180.0 / Math.PI); // radians to degrees

            final double kFilteringFactor = 0.08;
            // Unwraps across ±180 so the filter moves the short way. For example, a filtered
            // heading of 170 and a new heading of -170 give -190, which blends to -188.4. The
            // result can therefore fall outside ±180.
            if ((filteredHeading - heading) > 180.0) {
                filteredHeading -= 360.0;
            } else if ((filteredHeading - heading) < -180.0) {
                filteredHeading += 360.0;
            }
            // Each new heading carries 8% weight.
            filteredHeading = filteredHeading * (1 - kFilteringFactor) + heading * kFilteringFactor;
            headingTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void onStepProcess() {
        if (listener != null) {
        }
    }

    @Override
    public void OnFPScanUpdated(List<Satellite> scans) {
        // Live scans are passed on unchanged.
        if (this.listener != null) this.listener.onBLEScan(scans);
    }

    @Override
    public void OnUpdateBegin() { }

}
