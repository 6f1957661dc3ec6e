package com.baidu.location.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;

/**
 * Counts steps from the accelerometer and tags each with a stride length and a yaw heading. The
 * sensor listener writes the shared fields, and the status and step-count getters are
 * synchronized.
 */
public class StepHeadingTracker {

    private Sensor accelSensor;
    SensorManager sensorManager;
    Sensor orientSensor;
    private boolean started;
    Timer timer;
    private HeadingListener callback;
    volatile int stillState;
    private int status;
    private float headingOffset;    // Heading calibration offset
    public SensorEventListener sensorListener;

    /***************** constants *****************/
    private int sensorDelay;
    private final long updatePeriod = 30;   // Timer interval

    private float gravityInlineEffect = 0.8f;
    /**
     * The two weights sum to about 1, so a constant input settles at itself. A steady 9.8
     * converges to 9.8 × 0.19999999 / 0.2 ≈ 9.8.
     */
    private float gravityNewSampleEffect = 0.19999999f;

    /***************** status vars *****************/
    int accelCount;                         // Accelerometer sensor event count

    float[] accelValues;                    // Last accelerometer sensor data
    private float[] gravityEstimate = new float[3];     // Gravity estimate from the moving average

    /**
     * One variance check happens per 31 detectStep calls.
     */
    private int bufferSize = 31;            // Buffer for variance calculation
    private double[] magnitudeBuffer;
    private int bufferIndex;

    private double stepThreshold;          // Step trigger threshold
    private int minStepIntervalMs;         // Min interval between 2 steps

    private double[] recentValues;      // Buffer for trend detection
    private int recentIndex;

    /***************** vars relating to step detection *****************/
    private long lastStepTime = 0;          // Last step detection time, in millisecond
    private int stepTotal = 0;              // Total steps detected

    /***************** step length estimation *****************/
    private int sampleCount = 0;        // Number of acceleration samples since last step
    private double baseline = 0;           // Accelerometer baseline for current step
    private double maxMagnitude = 0;       // Max accelerometer magnitude for current step
    private double minMagnitude = 100;     // Min accelerometer magnitude for current step
    private double minStepLength = 0.5;  // Min stride length
    private double stepLength = minStepLength;          // We update step length instead of calculating on the fly, for efficiency
    private double maxStepLength = 0.85;       // Max stride length
    private double stepFactor = 0.42;          // A coefficient used in walk distance estimation

    /***************** step heading estimation ******************/
    double[] orientValues;                  // Last orientation sensor data
    private int lastState = -1;             // Last reported still state
    int orientCount;                        // Orientation sensor event count
    int orientBufferSize = 20;
    int orientBufferIndex = 0;
    double[] orientBuffer = new double[orientBufferSize];
    boolean moving = false;

    /***************** methods *************************/

    private StepHeadingTracker(Context context, int sensorDelay) {
        this.sensorListener = new SensorEventHandler(this);
        this.accelCount = 0;
        this.orientCount = 0;
        this.stillState = 1;
        this.sampleCount = 0;
        this.accelValues = new float[]{0.0F, 0.0F, 0.0F};
        this.gravityEstimate = new float[3];
        this.magnitudeBuffer = new double[this.bufferSize];
        // The length 6 must match the modulus used in addSample and isDecreasing.
        this.recentValues = new double[6];
        this.stepThreshold = 1.6D;
        this.minStepIntervalMs = 440;
        this.status = 1;
        this.stepLength = this.minStepLength;
        this.lastState = -1;
        this.headingOffset = 0.0F;
        this.orientValues = new double[]{0.0D, 0.0D, 0.0D};
        this.recentIndex = 0;
        this.bufferIndex = 0;
        try {
            // getDefaultSensor(1) is TYPE_ACCELEROMETER and getDefaultSensor(3) is
            // TYPE_ORIENTATION. If this throws, the sensors stay null and start() registers
            // nothing for them.
            this.sensorManager = ((SensorManager) context.getSystemService("sensor"));
            this.sensorDelay = sensorDelay;
            this.accelSensor = this.sensorManager.getDefaultSensor(1);
            this.orientSensor = this.sensorManager.getDefaultSensor(3);
        } catch (Exception e) {
        }
    }

    public StepHeadingTracker(Context context, HeadingListener listener) {
        // Delay 1 is SensorManager.SENSOR_DELAY_GAME.
        this(context, 1);
        this.callback = listener;
    }

    /**
     * Interpolates along the shorter arc. For 350 and 10 with coefficient 0.7, delta -340 becomes
     * +20 and the result is 364. The result is not wrapped into 0..360.
     */
    double lerpAngle(double angle1, double angle2, double coefficient) {

        double deltaAngle = angle2 - angle1;  // [-360deg, 360deg]
        // Phone rotate one more cycle
        while (deltaAngle < -180)
            deltaAngle += 360;
        while (deltaAngle > 180)
            deltaAngle -= 360;

        return deltaAngle * coefficient + angle1;
    }

    /**
     * Sample variance, dividing by n - 1. A buffer of length 1 would divide by zero.
     */
    private double variance(double[] buffer) {
        double avg = 0;
        int n = buffer.length;
        int i = 0;

        for (; i < n; i++) {
            double v = buffer[i];
            avg += v;
        }
        avg /= n;

        double σ = 0;
        for (i = 0; i < n; i++) {
            σ += (buffer[i] - avg) * (buffer[i] - avg);
        }
        σ /= (n - 1);

        return σ;
    }

    private void addSample(double value) {
        this.recentValues[(this.recentIndex % 6)] = value;
        this.recentIndex += 1;
        this.recentIndex %= 6;
    }

    /**
     * Status bits only accumulate. addStatus(0) leaves status unchanged, and only resetStatus
     * clears it.
     */
    private synchronized void addStatus(int bits) {
        this.status = (bits | this.status);
    }

    /**
     * Exponential moving average
     *
     * Usage:
     * 1. Call this for every new reading;
     * 2. Then read from gravityEstimate[]
     *
     * @return the reading with the gravity estimate removed
     */
    float[] removeGravity(float x, float y, float z) {

        float[] result = new float[3];

        this.gravityEstimate[0] = (this.gravityInlineEffect * this.gravityEstimate[0] + this.gravityNewSampleEffect * x);
        this.gravityEstimate[1] = (this.gravityInlineEffect * this.gravityEstimate[1] + this.gravityNewSampleEffect * y);
        this.gravityEstimate[2] = (this.gravityInlineEffect * this.gravityEstimate[2] + this.gravityNewSampleEffect * z);

        result[0] = (x - this.gravityEstimate[0]);
        result[1] = (y - this.gravityEstimate[1]);
        result[2] = (z - this.gravityEstimate[2]);

        return result;
    }

    /**
     * Returns true if any of the five previous samples exceeds the newest by more than gap,
     * meaning the magnitude just dropped. recentIndex is the next write slot, so the newest sample
     * is at recentIndex - 1. Adding 12 keeps the index non-negative: with recentIndex 0 and i = 5,
     * the index is (0 - 6 + 12) % 6 = 0.
     */
    private boolean isDecreasing(double gap) {

        for (int i = 1; i <= 5; i++) {
            if (this.recentValues[((this.recentIndex - 1 - i + 6 + 6) % 6)] - this.recentValues[((this.recentIndex - 1 + 6) % 6)] > gap)
                return true;
        }

        return false;
    }

    /**
     * Determine whether there is a movement, by detecting sensor output
     * variance
     */
    final boolean hasOrientMotion() {

        // Returns true as soon as any of the 20 buffered yaw readings exceeds ε. It returns false
        // only when all of them are at or below ε.
        double ε = 0.0000001;
        boolean decision = false;

        /**
         * The orientBuffer is circular, so we just detect if all numbers
         * are zero
         */

        for (int i = 0; i < orientBufferSize; i++) {
            if (this.orientBuffer[i] > ε) {
                decision = true;
                break;
            }
        }

        return decision;
    }


    /**
     * Step detection
     */
    final void detectStep() {
        // The first 19 accelerometer events are skipped, matching the warm-up in getStatus and
        // getStepCount.
        if (this.accelCount < 20)
            return;
        long curTime = System.currentTimeMillis();
        float[] accelCopy = new float[3];
        // Take snapshots, because the sensor listener writes these fields while this runs.
        System.arraycopy(this.accelValues, 0, accelCopy, 0, 3);
        double[] orientValuesCopy = new double[3];
        System.arraycopy(this.orientValues, 0, orientValuesCopy, 0, 3);
        float f1 = accelCopy[0];
        float f2 = accelCopy[1];
        float f3 = accelCopy[2];
        // This is the raw magnitude, still including gravity.
        double magnitude = (double) Math.sqrt(f1 * f1 + f2 * f2 + f3 * f3);

        // Accelerometer output
        magnitudeBuffer[bufferIndex] = magnitude;
        addSample(magnitude);

        /*****************************************************
         * Step length estimation
         ******************************************************/
        sampleCount += 1;
        // A new maximum is never tested against the minimum. After a step both start at the same
        // sample.
        if (magnitude > maxMagnitude) {
            maxMagnitude = magnitude;
        } else if (magnitude < minMagnitude) {
            minMagnitude = magnitude;
        }

        // Declare we are moving if accelerometer output variance >= a
        // certain threshold
        bufferIndex += 1;
        // stillState can only be set to 0 by the sensor listener. Here it stays 0 only while the
        // variance is below 0.3; otherwise it is forced back to 1.
        if (bufferIndex == bufferSize) {
            bufferIndex = 0;
            double v = variance(magnitudeBuffer);
            if (stillState == 0 && v < 0.3) {
                // Remain still while the variance stays low
                addStatus(0);
                stillState = 0;
            } else {
                addStatus(1);
                stillState = 1;
            }
        }

        // A step needs the minimum interval and a sharp drop in magnitude
        if ((curTime - lastStepTime > minStepIntervalMs)
                && isDecreasing(stepThreshold)) {

            stepTotal++;
            lastStepTime = curTime;

            // Get the body's yaw reading
            double heading = orientValuesCopy[0];

            // Calculated estimated stride length
            if ((sampleCount < 40) && (sampleCount > 0)) {
                stepLength = stepFactor * Math.sqrt(Math.sqrt(maxMagnitude - minMagnitude));
                if (stepLength > maxStepLength) {
                    stepLength = maxStepLength;
                } else if (stepLength < minStepLength) {
                    stepLength = minStepLength;
                }
            } else {
                stepLength = minStepLength;
            }

            // Wraps only once, so a sum in (-360, 720) ends in [0, 360]. Exactly 360 is kept as
            // is.
            heading += headingOffset;

            if (heading > 360)
                heading -= 360;
            if (heading < 0)
                heading += 360;

            // The current sample becomes the first sample of the next step.
            sampleCount = 1;
            maxMagnitude = magnitude;
            minMagnitude = magnitude;

            // Trigger step event listener
            if (moving)
                callback.onStep(stepLength, heading);

        }
    }

    /**
     * Start sensor listening and data update timer
     */
    public void start() {

        // started is set when either sensor is registered, so repeated calls register nothing
        // again. The timer first runs after 500 ms, then every 30
        // ms, on a non-daemon thread.
        if (this.started)
            return;

        if (this.accelSensor != null) {
            try {
                this.sensorManager.registerListener(this.sensorListener, this.accelSensor, this.sensorDelay);
            } catch (Exception e) {
            }

            this.timer = new Timer("UpdateData", false);
            UpdateTask updateTask = new UpdateTask(this);
            this.timer.schedule(updateTask, 500L, this.updatePeriod);
            this.started = true;
        }
        if (this.orientSensor != null) {
            try {
                this.sensorManager.registerListener(this.sensorListener, this.orientSensor, this.sensorDelay);
            } catch (Exception e) {
            }
            this.started = true;
        }

    }

    /**
     * Stop sensor listening and data update timer
     */
    public void stop() {
        // Unregisters every sensor attached to this listener, so start() can register them all
        // again afterwards.
        if (!this.started)
            return;

        try {
            this.sensorManager.unregisterListener(this.sensorListener);
        } catch (Exception e) {
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        this.started = false;
    }

    public synchronized int getStatus() {

        // Until 20 accelerometer events arrive, the status reads as 1 and the step count reads as
        // -1.
        if (this.accelCount < 20)
            return 1;

        return this.status;
    }

    public synchronized int getStepCount() {

        if (this.accelCount < 20)
            return -1;

        return this.stepTotal;
    }

    /**
     * Listener interface that receives step heading results
     */
    public interface HeadingListener {

        /**
         * Triggered for each detected step while the heading is changing
         *
         * @param stpLen estimated step length
         * @param headingDeg heading in degrees
         */
        public void onStep(double stpLen, double headingDeg);

    }

    public synchronized void resetStatus() {
        this.status = 0;
    }
}
