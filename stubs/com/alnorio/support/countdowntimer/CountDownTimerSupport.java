// Stand-in for the count-down timer library (com.alnorio.support.countdowntimer): a count-down on the main looper that can pause and resume.
package com.alnorio.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * start() ticks at once with the whole time, then every interval until the time is gone, then
 * finishes. pause() keeps the time left and resume() goes on from it. stop() and cancel() end the
 * count without finishing; start() begins again from the whole time.
 */
public class CountDownTimerSupport {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millisInFuture;
    private final long interval;
    private OnCountDownTimerListener listener;
    private long remaining;
    /** When the step now waiting began, and how long it lasts. */
    private long stepStart;
    private long stepLength;
    private boolean running;
    private final Runnable step = this::step;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
        this.remaining = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(step);
        remaining = millisInFuture;
        running = true;
        tickAndSchedule();
    }

    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(step);
        long spent = SystemClock.uptimeMillis() - stepStart;
        remaining = Math.max(0, remaining - Math.min(spent, stepLength));
        running = false;
    }

    public void resume() {
        if (running || remaining <= 0 || remaining == millisInFuture && stepLength == 0) {
            return;
        }
        running = true;
        schedule();
    }

    public void stop() {
        handler.removeCallbacks(step);
        running = false;
        remaining = millisInFuture;
        stepLength = 0;
    }

    public void cancel() {
        stop();
    }

    private void step() {
        remaining = Math.max(0, remaining - stepLength);
        tickAndSchedule();
    }

    private void tickAndSchedule() {
        if (remaining <= 0) {
            running = false;
            stepLength = 0;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onTick(remaining);
        }
        if (running) {
            schedule();
        }
    }

    private void schedule() {
        stepLength = Math.min(interval, remaining);
        stepStart = SystemClock.uptimeMillis();
        handler.postDelayed(step, stepLength);
    }
}
