/*
 * Shows a timer dialog that lets the user pick a minute count with a seek bar and step buttons, or
 * shows a running countdown when built with isRunning true. Callers must call setButtonText and
 * setOnClickListener before show, because onCreate reads those fields. init registers a receiver
 * for "SEND_BROADCAST" intents and the dismiss listener unregisters it, so each shown dialog pairs
 * one registration with one unregistration. The picked value is saved as seek bar progress under
 * KEY_LAST_TIMER and read back as whole seconds through getTime.
 */
package com.jaldera.wifiyoutube.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;
import com.jaldera.wifiyoutube.utils.Preferences;

public class TimeDialog extends Dialog {
    @BindView(R.id.linear_time_seek_bar)
    LinearLayout linearSeekBar;
    @BindView(R.id.seek_bar_time)
    SeekBar seekBar;
    @BindView(R.id.text_time)
    TextView textTime;

    @BindView(R.id.text_time_confirm)
    TextView textConfirm;
    @BindView(R.id.text_time_cancel)
    TextView textCancel;
    @BindView(R.id.view_time_divider)
    View viewDivider;

    private Context context;
    private BroadcastReceiver receiver;

    /**
     * canDismiss stays false with the two-argument constructor, so the back key is then ignored.
     */
    private boolean isRunning, canDismiss;
    private String positive, negative;
    private View.OnClickListener positiveListener, negativeListener;

    public TimeDialog(@NonNull Context context, boolean isRunning) {
        super(context);
        this.context = context;
        this.isRunning = isRunning;
    }

    public TimeDialog(@NonNull Context context, boolean isRunning, boolean canDismiss) {
        super(context);
        this.context = context;
        this.isRunning = isRunning;
        this.canDismiss = canDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        ButterKnife.bind(this);

        init();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress plus one, so progress 0 reads as 1 and the default 29
                // reads as 30; getTime depends on this label format.
                textTime.setText((progress+1) + "분");
                // Every change is saved at once, so the next dialog starts from this value even if
                // this one is cancelled.
                Preferences.setPreferences(context, context.getString(R.string.KEY_LAST_TIMER), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        if (!positive.equals("")) {
            textConfirm.setText(positive);
        }

        if (!negative.equals("")) {
            textCancel.setText(negative);
        }

        textConfirm.setOnClickListener(positiveListener);
        textCancel.setOnClickListener(negativeListener);

        // When KEY_TIMER is set, the cancel button and its divider are hidden, leaving confirm as
        // the only button on screen.
        textCancel.setVisibility(Preferences.getBooleanPreferences(context, context.getString(R.string.KEY_TIMER), false) ? View.GONE : View.VISIBLE);
        viewDivider.setVisibility(Preferences.getBooleanPreferences(context, context.getString(R.string.KEY_TIMER), false) ? View.GONE : View.VISIBLE);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing KEY_TIMER here makes the hidden-cancel state last for one showing, and
                // the receiver registered in init is released.
                Preferences.removePreferences(context, context.getString(R.string.KEY_TIMER));
                context.unregisterReceiver(receiver);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only when canDismiss was passed as true.
        if (canDismiss) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.relative_time_minus, R.id.relative_time_plus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_time_minus:
                // The step buttons keep progress within 0 to 120, shown as 1 to 121 minutes;
                // dragging is bounded by the seek bar's own maximum.
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                }
                break;

            case R.id.relative_time_plus:
                if (seekBar.getProgress() != 120) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                }
                break;
        }
    }

    private void init() {
        // The receiver is handed textTime and gets every "SEND_BROADCAST" intent while registered,
        // which is how TimerService's per-second count reaches this dialog.
        receiver = new TimerBroadcastReceiver(textTime, "TimeDialog");
        IntentFilter filter = new IntentFilter("SEND_BROADCAST");
        context.registerReceiver(receiver, filter);

        // A running timer hides the picker row and draws the label in a fixed color instead of
        // black.
        linearSeekBar.setVisibility(isRunning ? View.GONE : View.VISIBLE);
        // 29 is the default progress when nothing is saved, shown as 30 on the next line.
        seekBar.setProgress(Preferences.getIntPreferences(context, context.getString(R.string.KEY_LAST_TIMER), 29));
        textTime.setText(Preferences.getIntPreferences(context, context.getString(R.string.KEY_LAST_TIMER), 29) + 1 + "분");
        textTime.setTextColor(isRunning ? Color.parseColor("#1b76d3") : context.getResources().getColor(android.R.color.black));
        seekBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.bg_round_time_set));
    }

    public void setOnClickListener(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public void setButtonText(String positive, String negative) {
        this.positive = positive;
        this.negative = negative;
    }

    /**
     * Strips the "분" suffix and converts minutes to seconds: a label of "30분" gives 30 * 60 =
     * 1800.
     */
    public int getTime() {
        return Integer.parseInt(textTime.getText().toString().replace("분" ,"")) * 60;
    }

    /**
     * Returns the label as shown, suffix included, so callers can display it elsewhere.
     */
    public String getOriginTime() {
        return textTime.getText().toString();
    }

}
