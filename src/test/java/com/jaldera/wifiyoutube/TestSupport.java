package com.jaldera.wifiyoutube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Waits for the app's background work and sets the device's state: network, front screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (and the frames it draws) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Taps a view and lets the looper turn: ButterKnife's bound clicks take one tap per turn, for
     * all views at once.
     */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Hands the timer's tick to the receiver that the activity registered, with the activity as its
     * context, as a device does (Robolectric hands on the activity's base context instead).
     */
    public static void tick(Activity activity, int count) {
        Intent tick = new Intent("SEND_BROADCAST").putExtra("count", count);
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.context == activity.getBaseContext() && wrapper.broadcastReceiver instanceof TimerBroadcastReceiver) {
                wrapper.broadcastReceiver.onReceive(activity, tick);
            }
        }
        idle();
    }

    /** type is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1 for no network. */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The screen that the device has in front, as ActivityManager's running tasks tell it. */
    public static void setTopActivity(Class<?> activity) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
