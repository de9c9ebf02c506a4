/*
 * Follows the viewing timer from setting it to its expiry. The time dialog in settings starts or
 * stops TimerService. While running, the service sends a "SEND_BROADCAST" intent with a "count"
 * extra each second, updates preferences and updates the timer texts of open screens. A tick of
 * zero makes the screen in front show a time-over dialog, and TimeOverActivity is checked on its
 * own. Screens read shared state only through Preferences, so flags such as the running timer are
 * written before the screen that reads them is built. Each step takes the newest dialog, assuming
 * the previous click has already shown it.
 */
package com.jaldera.wifiyoutube.service;

import static com.jaldera.wifiyoutube.TestSupport.tap;
import static com.jaldera.wifiyoutube.TestSupport.tick;
import static com.jaldera.wifiyoutube.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.TestSupport;
import com.jaldera.wifiyoutube.activity.MainActivity;
import com.jaldera.wifiyoutube.activity.SettingActivity;
import com.jaldera.wifiyoutube.activity.TimeOverActivity;
import com.jaldera.wifiyoutube.activity.VideoActivity;
import com.jaldera.wifiyoutube.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private String key(int key) {
        return context.getString(key);
    }

    /**
     * Accepts an Activity or a Dialog; anything else fails with a ClassCastException.
     */
    private String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private MainActivity openMain() {
        Preferences.setPreferences(context, key(R.string.KEY_ONCE), false);
        TestSupport.setNetwork(-1); // the list waits; the timer is what is looked at
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void timeDialogStartsServiceWithChosenMinutes() {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.linear_setting_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar_time);
        // A fresh dialog starts at 30 minutes with an apply button.
        assertEquals("30분", text(dialog, R.id.text_time));
        assertEquals("적용", text(dialog, R.id.text_time_confirm));
        tap(dialog.findViewById(R.id.relative_time_minus));
        assertEquals("29분", text(dialog, R.id.text_time));
        // The label is progress plus one minute: progress 0 shows "1분", and minus at progress 0
        // stays there.
        seekBar.setProgress(0);
        tap(dialog.findViewById(R.id.relative_time_minus));
        assertEquals("1분", text(dialog, R.id.text_time));
        // Progress 119 shows "120분"; the first plus moves to 120 ("121분") and the second changes
        // nothing, so the bar tops out at 120, which is stored as the last choice before any
        // confirm.
        seekBar.setProgress(119);
        tap(dialog.findViewById(R.id.relative_time_plus));
        tap(dialog.findViewById(R.id.relative_time_plus));
        assertEquals("121분", text(dialog, R.id.text_time));
        assertEquals(120, Preferences.getIntPreferences(context, key(R.string.KEY_LAST_TIMER), -1));

        // Confirm starts TimerService with the minutes given in seconds: 121 × 60 = 7260.
        dialog.findViewById(R.id.text_time_confirm).performClick();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        assertEquals(121 * 60, started.getIntExtra("time", 0));
        // Settings shows the chosen minutes and makes its countdown text visible.
        assertEquals("121분", text(settings, R.id.text_setting_timer_is_use));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.text_setting_timer).getVisibility());

        // The next dialog opens at the last choice.
        tap(settings.findViewById(R.id.linear_setting_time));
        // Reopening reads the stored progress 120 back, so the label is again "121분".
        assertEquals("121분", text(ShadowDialog.getLatestDialog(), R.id.text_time));
    }

    @Test
    public void runningTimerOffersStop() {
        Preferences.setPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), true);
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.linear_setting_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a running timer the confirm button offers stop and the seek bar is hidden.
        assertEquals("중지", text(dialog, R.id.text_time_confirm));
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_time_seek_bar).getVisibility());
        dialog.findViewById(R.id.text_time_confirm).performClick();
        // Stopping stops TimerService, clears the running flag and resets the settings label.
        assertEquals(TimerService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), false));
        assertEquals("사용하지 않음", text(settings, R.id.text_setting_timer_is_use));
    }

    @Test
    public void serviceCountsDownEachSecondAndResumesFromLastCount() {
        // Both screens are open so the service's updates to their timer texts can be checked.
        MainActivity main = openMain();
        SettingActivity settings = openSettings();
        List<Integer> counts = new ArrayList<>();
        // Records every "count" extra the service broadcasts, in order.
        context.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                counts.add(intent.getIntExtra("count", -1));
            }
        }, new android.content.IntentFilter("SEND_BROADCAST"));

        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        long begin = System.currentTimeMillis();
        // 3725 seconds are passed as "time"; the first broadcast carries them unchanged.
        service.onStartCommand(new Intent(context, TimerService.class).putExtra("time", 3725), 0, 1);
        waitFor(() -> counts.size() == 2);
        assertEquals("[3725, 3724]", counts.toString());
        // The second broadcast comes at least a second after the start.
        assertTrue(System.currentTimeMillis() - begin >= 1000);
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), false));
        // After the second tick 3724 s remain: 3724 = 3600 + 2 × 60 + 4, shown as "01:02:04".
        assertEquals("01:02:04", text(main, R.id.text_main_timer));
        assertEquals("01:02:04", text(settings, R.id.text_setting_timer));
        // Destroying the service clears the running flag, but not synchronously, so the test waits
        // for it.
        service.onDestroy();
        waitFor(() -> !Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), false));

        // Restarted without its intent, it goes on from the last count.
        counts.clear();
        // A stored last count of 1 is where a service started with a null intent begins, giving
        // counts 1 then 0.
        Preferences.setPreferences(context, key(R.string.KEY_LAST_COUNT), 1);
        service = Robolectric.buildService(TimerService.class).create().get();
        service.onStartCommand(null, 0, 1);
        waitFor(() -> counts.size() == 2);
        assertEquals("[1, 0]", counts.toString());

        Preferences.setPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), true);
        // Removing the task clears the running flag before the call returns.
        service.onTaskRemoved(null);
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), false));
    }

    @Test
    public void timeOverInFrontAsksNewTimerOrCloses() {
        MainActivity main = openMain();
        Preferences.setPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), true);
        TestSupport.setTopActivity(SettingActivity.class);
        // With settings marked as the top activity, a tick of 0 on main shows no dialog and only
        // hides main's timer text.
        tick(main, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, main.findViewById(R.id.text_main_timer).getVisibility());

        TestSupport.setTopActivity(MainActivity.class);
        // With main on top, a tick of 0 sets the time-up flag, clears the running one and shows
        // the time-over dialog; its cancel finishes main with result code 40.
        tick(main, 0);
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER), false));
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER_IS_RUNNING), false));
        Dialog timeOver = ShadowDialog.getLatestDialog();
        timeOver.findViewById(R.id.text_time_cancel).performClick();
        assertEquals(40, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());

        main = openMain();
        // The password is stored after main is built; the time-over dialog's ok then asks for it,
        // a wrong one gives a toast, and the right one opens the time dialog, whose confirm
        // restarts the service while main stays open.
        Preferences.setPreferences(context, key(R.string.KEY_PASSWORD), "1234");
        Preferences.setPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), true);
        tick(main, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_time_ok).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_password)).setText("0000");
        password.findViewById(R.id.text_password_confirm).performClick();
        assertEquals("비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.edit_password)).setText("1234");
        password.findViewById(R.id.text_password_confirm).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        timer.findViewById(R.id.text_time_confirm).performClick();
        assertEquals(TimerService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void timeOverStopsVideoFirstAndWaitsOutFullScreen() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        TestSupport.setTopActivity(VideoActivity.class);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(context, VideoActivity.class).putExtra("videoId", "GJMuHbEL31I")).setup().get();
        WebView web = video.findViewById(R.id.web_video);
        // Full screen is entered before the tick of 0 arrives.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(video), null);
        // The tick stops the video at once but does not show the time-over dialog yet.
        tick(video, 0);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
        // After one second of main-looper time the dialog appears, though full screen was never
        // left; with no password set, ok goes straight to the time dialog.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_time_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_time_confirm).performClick();
        assertEquals(TimerService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, video.findViewById(R.id.text_video_timer).getVisibility());
    }

    @Test
    public void timeOverScreenSetsFlagAndClosesOnTapOnly() {
        // Creating the time-over screen sets the time-up flag by itself.
        TimeOverActivity timeOver = Robolectric.buildActivity(TimeOverActivity.class).setup().get();
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_TIMER), false));
        // Back is ignored; only tapping the time-over text finishes the screen, with result code
        // 100.
        timeOver.onBackPressed();
        assertFalse(timeOver.isFinishing());
        tap(timeOver.findViewById(R.id.text_time_over));
        assertEquals(100, shadowOf(timeOver).getResultCode());
        assertTrue(timeOver.isFinishing());
    }
}
