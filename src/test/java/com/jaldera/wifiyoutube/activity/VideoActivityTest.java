/*
 * Builds the video screen for one fixed video id under different simulated networks. It then
 * checks what its WebView loaded, whether a dialog appeared instead, and whether a
 * TimerBroadcastReceiver listening for "SEND_BROADCAST" is registered with the application. open()
 * runs setup, so the network must be set before calling it. The returned controller lets a test
 * drive the activity on to destroy.
 */
package com.jaldera.wifiyoutube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.TestSupport;
import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;
import com.jaldera.wifiyoutube.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private ActivityController<VideoActivity> open() {
        // The "videoId" extra is the id that appears in the embed URL checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoId", "GJMuHbEL31I");
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private String loadedUrl(VideoActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_video)).getLastLoadedUrl();
    }

    /**
     * Scans every receiver registered with the application; true only for a TimerBroadcastReceiver
     * whose filter has the "SEND_BROADCAST" action.
     */
    private boolean timerReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof TimerBroadcastReceiver && wrapper.intentFilter.hasAction("SEND_BROADCAST")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playsOnWifiWithTimerReceiverAndStops() {
        // No Wi-Fi-only preference is written here, so this test runs with the default, under
        // which a Wi-Fi network plays.
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        ActivityController<VideoActivity> controller = open();
        VideoActivity activity = controller.get();
        assertTrue(loadedUrl(activity).startsWith("https://www.youtube.com/embed/GJMuHbEL31I"));
        assertTrue(timerReceiverRegistered());

        WebChromeClient chrome = shadowOf((WebView) activity.findViewById(R.id.web_video)).getWebChromeClient();
        assertFalse(activity.getIsFullScreen());
        // Showing a custom view is how the WebView enters full screen; hiding it must clear the
        // flag again.
        chrome.onShowCustomView(new View(activity), null);
        assertTrue(activity.getIsFullScreen());
        chrome.onHideCustomView();
        assertFalse(activity.getIsFullScreen());

        // Stopping loads about:blank in place of the video.
        activity.stopVideo();
        assertEquals("about:blank", loadedUrl(activity));
        // The receiver registered at start must be gone once the activity is destroyed.
        controller.pause().stop().destroy();
        assertFalse(timerReceiverRegistered());
    }

    @Test
    public void wifiOnlyWithoutWifiOffersWifiSettings() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoActivity activity = open().get();
        // On mobile with the default Wi-Fi-only setting nothing loads; a confirm dialog appears
        // whose button opens the system Wi-Fi settings.
        assertNull(loadedUrl(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.text_confirm_ok);
        assertTrue(ok.getText().toString().contains("와이파이"));
        ok.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity = open().get();
        // Pressing back on that dialog finishes the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiOnlyOffPlaysOnAnyConnectedNetwork() {
        // With Wi-Fi-only off a mobile connection plays, but after setNetwork(-1) nothing loads
        // and a dialog is showing.
        Preferences.setPreferences(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_WIFI_ONLY), false);
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(loadedUrl(open().get()).contains("GJMuHbEL31I"));

        TestSupport.setNetwork(-1);
        assertNull(loadedUrl(open().get()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
