/*
 * Runs a once-per-second countdown on a background thread, saving the remaining count and a
 * running flag to preferences and broadcasting "SEND_BROADCAST" with the count on each tick.
 * onStartCommand picks the start value, Counter loops until the count passes zero or onDestroy
 * sets isStop, and the end of the loop clears the flag and stops the service. KEY_TIMER_IS_RUNNING
 * is the flag other code reads to tell whether a countdown is active.
 */
package com.jaldera.wifiyoutube.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.utils.Preferences;

public class TimerService extends Service {
    /**
     * volatile because onDestroy writes it on the main thread while the Counter thread polls it on
     * every pass.
     */
    private volatile boolean isStop;
    private int time;

    public TimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Time comes from the intent
        // If this service is restarted, the intent is gone, so resume from the last saved count
        time = intent != null ? intent.getIntExtra("time", 0) : Preferences.getIntPreferences(this, getString(R.string.KEY_LAST_COUNT), 0);

        // Each start command starts its own Counter thread.
        Thread t = new Thread(new Counter());
        t.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isStop = true;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Preferences.removePreferences(this, getString(R.string.KEY_TIMER_IS_RUNNING));
        stopSelf();
    }

    private class Counter implements Runnable {
        private Handler handler;
        private int count;

        Counter() {
            // The Handler is made in the constructor, which runs on the thread calling
            // onStartCommand, so posted work runs on the main thread rather than the counter
            // thread.
            handler = new Handler();
        }

        @Override
        public void run() {
            count = time;

            // count > -1 makes zero a tick too: a time of 3 loops with 3, 2, 1 and 0, about four
            // seconds.
            while (count > -1) {
                if (!isStop) {
                    // Flagging Timer Is Running And Save Count to Preferences
                    Preferences.setPreferences(TimerService.this, getString(R.string.KEY_TIMER_IS_RUNNING), true);
                    Preferences.setPreferences(TimerService.this, getString(R.string.KEY_LAST_COUNT), count);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Send remaining count to registered receivers
                            Intent sendIntent = new Intent("SEND_BROADCAST");
                            // count is read when this post runs on the main thread, not when it
                            // was queued.
                            sendIntent.putExtra("count", count);
                            sendBroadcast(sendIntent);
                        }
                    });

                    try {
                        // Repeat Every One Second
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    count--;

                } else {
                    // If onDestroy - Stop Service
                    Preferences.removePreferences(TimerService.this, getString(R.string.KEY_TIMER_IS_RUNNING));
                    break;
                }
            }
            // Reached when the count runs out or after a stop; clearing the flag here covers the
            // normal finish, and stopSelf ends the service.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Preferences.removePreferences(TimerService.this, getString(R.string.KEY_TIMER_IS_RUNNING));
                    stopSelf();
                }
            });

        }
    }
}
