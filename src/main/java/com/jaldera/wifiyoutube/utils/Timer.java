/*
 * Opens TimeDialog to start or stop the countdown in TimerService, choosing the action from the
 * KEY_TIMER_IS_RUNNING flag read when the dialog opens. Confirm either starts the service with the
 * picked seconds or stops it and clears the flag; cancel just closes the dialog. The second
 * overload also writes a status text and lets the caller decide whether back can close the dialog.
 */
package com.jaldera.wifiyoutube.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.dialog.TimeDialog;
import com.jaldera.wifiyoutube.service.TimerService;

public class Timer {

    public static boolean playTimer(final Context context, final TextView textView) {
        // Read once; both listeners act on this value even if the countdown ends while the dialog
        // is open.
        final boolean isRunning = Preferences.getBooleanPreferences(context, context.getString(R.string.KEY_TIMER_IS_RUNNING), false);
        // Flag isRunning : If true, Timer is running. False, Timer not playing

        final TimeDialog timeDialog = new TimeDialog(context, isRunning);
        // Window features must be requested before the content is set, which happens in onCreate
        // during show.
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.setCanceledOnTouchOutside(false);
        // Button texts and listeners go in before show, because TimeDialog reads them in onCreate.
        timeDialog.setButtonText(isRunning ? "중지" : "적용", "취소");
        timeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();

                Intent intent = new Intent(context, TimerService.class);
                if (isRunning) {
                    context.stopService(intent);
                    Preferences.removePreferences(context, context.getString(R.string.KEY_TIMER_IS_RUNNING));
                } else {
                    // getTime gives seconds, so a "30분" label sends 1800, which TimerService
                    // counts down one per second.
                    intent.putExtra("time", timeDialog.getTime());
                    context.startService(intent);
                }

                // The indicator view is shown after starting a countdown and hidden after stopping
                // one.
                textView.setVisibility(isRunning ? View.GONE : View.VISIBLE);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });

        // show returns without waiting for a choice, so the value returned is the state before the
        // user acts.
        timeDialog.show();

        // Return whether the timer was running
        return isRunning;
    }

    public static boolean playTimer(final Context context, final TextView textView, final TextView textTime, boolean canDismiss) {
        final boolean isRunning = Preferences.getBooleanPreferences(context, context.getString(R.string.KEY_TIMER_IS_RUNNING), false);
        // Flag isRunning : If true, Timer is running. False, Timer not playing

        final TimeDialog timeDialog = new TimeDialog(context, isRunning, canDismiss);
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setButtonText(isRunning ? "중지" : "적용", "취소");
        timeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();

                Intent intent = new Intent(context, TimerService.class);
                if (isRunning) {
                    // Stopping writes a fixed stopped text, while starting copies the picked
                    // label, such as "30분".
                    textTime.setText("사용하지 않음");
                    context.stopService(intent);
                    Preferences.removePreferences(context, context.getString(R.string.KEY_TIMER_IS_RUNNING));
                } else {
                    textTime.setText(timeDialog.getOriginTime());
                    intent.putExtra("time", timeDialog.getTime());
                    context.startService(intent);
                }

                textView.setVisibility(isRunning ? View.GONE : View.VISIBLE);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });

        // As above, the return value reflects the state at opening, not the user's choice.
        timeDialog.show();

        // Return whether the timer was running
        return isRunning;
    }
}
