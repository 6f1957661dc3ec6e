/*
 * Feeds a StepHeadingTracker by writing sensor results into its package-visible fields.
 * Accelerometer events update the gravity average and, from the 20th on, switch stillState.
 * Orientation events fill a circular yaw buffer and, from the 20th on, may unregister that sensor
 * and smooth the stored yaw.
 */
package com.baidu.location.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventHandler implements SensorEventListener {

    final StepHeadingTracker owner;

    SensorEventHandler(StepHeadingTracker tracker) {
        this.owner = tracker;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            default:
                return;

            // Accelerometer sensor data
            case Sensor.TYPE_ACCELEROMETER:

                // Stored as a copy so later changes to event.values leave it intact.
                float[] tmpAccelValues = event.values.clone();
                owner.accelValues = tmpAccelValues.clone();

                // Remove gravity effects by exponential moving average
                float[] nonGravityAccelVec = owner.removeGravity(tmpAccelValues[0], tmpAccelValues[1], tmpAccelValues[2]);

                owner.accelCount++;

                // The gravity average starts at zero and keeps 0.8 of itself per sample, so after
                // 20 samples the start weighs 0.8^20, about 1%.
                if (owner.accelCount < 20)
                    return;

                float accelMagtSquared = nonGravityAccelVec[0] * nonGravityAccelVec[0] +
                        nonGravityAccelVec[1] * nonGravityAccelVec[1] +
                        nonGravityAccelVec[2] * nonGravityAccelVec[2];

                // If we are in the still state
                if (owner.stillState == 0) {

                    // Squared magnitudes avoid a square root: 4 means 2 m/s² and 0.01 means 0.1
                    // m/s²; between them the state is left as it was.
                    if (accelMagtSquared > 4) {
                        // We start moving
                        owner.stillState = 1;
                    }

                } else {
                    // We were in the moving state
                    if (accelMagtSquared < 0.01f) {
                        // Still
                        owner.stillState = 0;
                    }
                }
                break;

            // Orientation sensor data
            case Sensor.TYPE_ORIENTATION:

                float[] tmp1 = event.values.clone();
                owner.orientBuffer[owner.orientBufferIndex] = tmp1[0];
                owner.orientBufferIndex++;
                if (owner.orientBufferIndex == owner.orientBufferSize)
                    owner.orientBufferIndex = 0;

                owner.orientCount += 1;

                // Until the 20-slot buffer is full the motion check is skipped; afterwards it
                // reports no motion only when every yaw is at most 1e-7.
                if (owner.orientCount < 20)
                    return;

                // Orientation calculation
                owner.moving = owner.hasOrientMotion();

                // If all numbers are zero we may relax
                if (!owner.moving)
                    // Not updating
                    owner.sensorManager.unregisterListener(owner.sensorListener, owner.orientSensor);

                // Smooth the yaw reading
                owner.orientValues[0] = owner.lerpAngle(owner.orientValues[0], tmp1[0], 0.7);

                // Yaw above moves 70% along the shortest arc, e.g. 350 toward 10 gives
                // 350+0.7*20=364, which is not wrapped back into 0-360.
                owner.orientValues[1] = tmp1[1];
                owner.orientValues[2] = tmp1[2];
                break;
        }
    }
}
