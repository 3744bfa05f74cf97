package com.lorvozo.smadobeprimetime.utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class managing a periodical timer which will notify all registered listeners every periodMs milliseconds.
 */
public final class PeriodicTimer {

    /**
     * Will be used to notify interested party on each tick.
     */
    public interface Listener {

        /**
         * Called on each tick. Should be processed as fast as possible in order to not block other usages.
         *
         * @param tag The tag this listener has been registered with. Will be the same as provided in PeriodicTimer() constructor.
         */
        public void onTick(String tag);
    }

    /**
     * A new Timer is created on each start, because a cancelled java.util.Timer cannot be
     * scheduled again.
     */
    private Timer timer;
    private boolean running;
    private final long periodMs;
    private final String tag;
    // Copied on write, so listeners can be added or removed while a tick runs on the timer thread.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Constructs a new instance of PeriodicTimer class.
     *
     * @param tag Tag which will be supplied to listeners upon each tick.
     * @param periodMs Number of millisconds between two ticks. Must be greater than 0.
     */
    public PeriodicTimer( final String tag, long periodMs) {
        this.tag = tag;
        this.periodMs = periodMs;
    }

    /**
     * Runs on the Timer's background thread, not on the thread that called start.
     */
    private void notifyListeners() {
        for ( Listener li : listeners) {
            li.onTick(tag);
        }
    }

    /**
     * Starts the timer. It will do nothing if it has already been started. Listeners will receive the first tick
     * immediately and then every *periodMs* milliseconds.
     */
    public void start() {
        if (!running) {
            running = true;
            timer = new Timer();
            // Fixed-delay schedule with no initial delay. periodMs must be above 0, or schedule
            // throws IllegalArgumentException.
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    notifyListeners();
                }
            }, 0, periodMs);
        }
    }

    public void addListener(Listener li) {
        listeners.add( li);
    }

    /**
     * Can be called before start. After stop, a later start creates a fresh timer.
     */
    public void stop() {
        running = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void removeListener(Listener li) {
        listeners.remove( li);
    }
}
