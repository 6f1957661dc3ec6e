package com.baidu.location.sensor;

import java.util.TimerTask;

/**
 * Timer task that runs the tracker's step detection on every tick.
 */
class UpdateTask extends TimerTask {

    final StepHeadingTracker owner;

    UpdateTask(StepHeadingTracker tracker) {
        this.owner = tracker;
    }

    @Override
    public void run() {
        owner.detectStep();
    }
}
