package com.cysavan.homectrl.uploadlocation.engine;

import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;

import java.util.List;

/**
 * Listener for the bluetooth scan results delivered by {@link SensorAdapter}.
 */
public interface SAILSSensorEventListener {
    /**
     * Called with the results of a BLE scan.
     *
     * @param satellites The scan results found.
     */
    void onBLEScan(List<Satellite> satellites);
}
