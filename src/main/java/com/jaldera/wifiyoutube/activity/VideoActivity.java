/*
 * Opens a YouTube embed page for the "videoId" extra and shows a timer label that a
 * TimerBroadcastReceiver updates from "SEND_BROADCAST" broadcasts. The receiver is registered in
 * onCreate and unregistered in onDestroy. The web view's WebChromeClient places the player's
 * full-screen view over the whole window and removes it again. fullScreenView records whether a
 * full-screen view is shown. When the network check fails, a dialog offers the system WiFi
 * settings and nothing loads.
 */
package com.jaldera.wifiyoutube.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;
import com.jaldera.wifiyoutube.dialog.ConfirmDialog;
import com.jaldera.wifiyoutube.utils.Preferences;
import com.jaldera.wifiyoutube.utils.YRUtils;

/**
 * Plays the video of the "videoId" extra in the YouTube embed page. With the WiFi-only setting on
 * and no WiFi, it does not play and offers the WiFi settings instead.
 */
public class VideoActivity extends AppCompatActivity {

    @BindView(R.id.web_video)
    WebView webVideo;
    @BindView(R.id.text_video_timer)
    TextView textTimer;

    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Non-null only between onShowCustomView and onHideCustomView. getIsFullScreen reads it.
     */
    private View fullScreenView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        // 타이머 BroadCastReceiver 등록
        receiver = new TimerBroadcastReceiver(textTimer, "VideoActivity");
        // The receiver is registered after ButterKnife.bind, so textTimer is already set when the
        // receiver gets it.
        registerReceiver(receiver, new IntentFilter("SEND_BROADCAST"));

        // The embed player needs JavaScript to run.
        webVideo.getSettings().setJavaScriptEnabled(true);
        webVideo.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The custom view is added to the decor view so it covers the whole window,
                // including the action bar.
                fullScreenView = view;
                ((ViewGroup) getWindow().getDecorView()).addView(view);
            }

            @Override
            public void onHideCustomView() {
                ((ViewGroup) getWindow().getDecorView()).removeView(fullScreenView);
                fullScreenView = null;
            }
        });

        // The WiFi-only preference defaults to true. On a fresh install with mobile data,
        // checkForNetwork(this, true) is false, so the dialog shows. With the preference off, any
        // connected network passes.
        if (YRUtils.checkForNetwork(this, Preferences.getBooleanPreferences(this, getString(R.string.KEY_WIFI_ONLY), true))) {
            webVideo.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId") + "?autoplay=1");
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside does not dismiss the dialog. It closes only through its own
            // buttons.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setDescription("와이파이에 연결된 경우에만 재생할 수 있습니다.");
            confirmDialog.setOk("와이파이 설정");
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // The dialog is dismissed before the settings screen starts, so it is not left
                    // showing behind it.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the receiver would stay registered against a destroyed activity and
        // keep writing to its old label.
        unregisterReceiver(receiver);
        webVideo.destroy();
    }

    public void stopVideo() {
        // Loading a blank page replaces the embed page, and that stops playback.
        webVideo.loadUrl("about:blank");
    }

    public boolean getIsFullScreen() {
        // The value is true only while the full-screen player view is attached.
        return fullScreenView != null;
    }
}
