/*
 * Counts down time received by broadcast and reacts when it runs out. Each broadcast's count of
 * seconds is shown as HH:MM:SS in an optional text view. At zero, if a screen of this app matching
 * activityName (or InCallActivity) is in front, the receiver saves the expiry in preferences and
 * shows a time dialog. That dialog either restarts the timer through Timer.playTimer, behind a
 * password dialog when a password is in use, or finishes the hosting Activity with result 40. The
 * context saved in onReceive is later read by getTopActivity and showTimeDialog, so both depend on
 * onReceive having run first.
 */
package com.jaldera.wifiyoutube.broadcastreceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.activity.VideoActivity;
import com.jaldera.wifiyoutube.dialog.PasswordDialog;
import com.jaldera.wifiyoutube.dialog.TimeDialog2;
import com.jaldera.wifiyoutube.utils.Preferences;
import com.jaldera.wifiyoutube.utils.Timer;

import java.util.List;

public class TimerBroadcastReceiver extends BroadcastReceiver{

    /**
     * The hours, minutes and seconds fields hold the two-digit strings written by cal, which
     * onReceive reads right after calling it.
     */
    private String hours;
    private String minutes;
    private String seconds;
    private TextView timerText;
    /**
     * Null when the two-argument constructor is used; whether it is null also decides which
     * Timer.playTimer overload restarts the timer.
     */
    private TextView statusText;
    /**
     * Context from the latest onReceive; the casts to VideoActivity and Activity below assume it
     * is the Activity the receiver was registered with.
     */
    private Context context;

    /**
     * Matched as a substring of the top activity's class name, and also used as a preference key
     * that is set to true when time runs out.
     */
    private String activityName;

    public TimerBroadcastReceiver(TextView timerText, String activityName) {
        this.timerText = timerText;
        this.activityName = activityName;
    }

    public TimerBroadcastReceiver(TextView timerText, TextView statusText, String activityName) {
        this.timerText = timerText;
        this.statusText = statusText;
        this.activityName = activityName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        String action = intent.getAction();
        // A missing "count" extra reads as 0, so it takes the expiry branch below.
        int count = intent.getIntExtra("count", 0);

        //액션 조건 확인
        if (action.equals("SEND_BROADCAST")) {
            // The text is filled in even when count is 0, and is hidden again a few lines down.
            cal(count);
            if (timerText != null) {
                timerText.setVisibility(View.VISIBLE);
                timerText.setText(hours + ":" + minutes + ":" + seconds);
            }

            if (count == 0) {
                if (timerText != null)
                    timerText.setVisibility(View.GONE);
                if (statusText != null)
                    statusText.setText("사용하지 않음");

                // When no task of this package is found the result is "", so neither contains
                // check passes for a non-empty activityName, and no flag is saved and no dialog is
                // shown.
                String topActivity = getTopActivity();
                if (topActivity.contains(activityName) || topActivity.contains("InCallActivity")) {
                    // The expiry flags are saved and the running flag is cleared before any dialog
                    // appears, so they stay in place even if the dialog is never answered.
                    Preferences.setPreferences(context, activityName, true);
                    Preferences.setPreferences(context, context.getString(R.string.KEY_TIMER), true);
                    Preferences.removePreferences(context, context.getString(R.string.KEY_TIMER_IS_RUNNING));

                    // On the video screen playback is stopped first; in full screen the dialog is
                    // posted on a Handler to appear 1000 ms later, otherwise it shows at once.
                    if (topActivity.contains("VideoActivity")) {
                        ((VideoActivity) context).stopVideo();
                        if (((VideoActivity) context).getIsFullScreen()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTimeDialog();
                                }
                            }, 1000);
                        } else {
                            showTimeDialog();
                        }
                    } else {
                        showTimeDialog();
                    }
                }

            }
        }
    }

    /**
     * Formats seconds as zero-padded fields, e.g. 3725 gives "01", "02", "05". Hours are not
     * capped, so 360000 gives "100".
     */
    public void cal(int count) {
        // Padding adds one zero only to one-character values, e.g. 59 gives "00", "00", "59",
        // while a negative count such as -5 leaves seconds as "-5".
        hours = String.valueOf(count / 3600);
        hours = hours.length() < 2 ? "0" + hours : hours;
        minutes = String.valueOf(count % 3600 / 60);
        minutes = minutes.length() < 2 ? "0" + minutes : minutes;
        seconds = String.valueOf(count % 60);
        seconds = seconds.length() < 2 ? "0" + seconds : seconds;
    }

    /**
     * Checks at most 10 running tasks, most recent first, and skips launchers. The first entry from
     * this package wins. Returns "" when nothing matches.
     */
    private String getTopActivity() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(10);
        String topActivity = "";
        for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
            // Launcher tasks are skipped before the package test, so the loop moves on to the next
            // most recent task.
            if (runningTaskInfo.topActivity.getClassName().contains("Launcher")) continue;
            if (runningTaskInfo.topActivity.getClassName().contains("com.jaldera.wifiyoutube")) {
                topActivity = runningTaskInfo.topActivity.getClassName();
                break;
            }
        }
        return topActivity;
    }

    private void showTimeDialog() {
        // The dialog is built on the saved context, which has to be an Activity for its window to
        // show.
        final TimeDialog2 timeDialog2 = new TimeDialog2(context);
        timeDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog2.setCanceledOnTouchOutside(false);
        // The first listener restarts the timer, and the second finishes the hosting Activity with
        // result 40.
        timeDialog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog2.dismiss();

                // Without a stored setting this reads false, so the timer restarts with no
                // password prompt.
                boolean isUsing = Preferences.getBooleanPreferences(context, context.getString(R.string.KEY_PASSWORD_IS_USING), false);
                if (isUsing) {
                    final PasswordDialog passwordDialog = new PasswordDialog(context, false);
                    passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    passwordDialog.setCanceledOnTouchOutside(false);
                    passwordDialog.setTitle("비밀번호 확인");
                    passwordDialog.setDescription("비밀번호를 입력해주세요.");
                    passwordDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed text must match the stored password exactly; on a mismatch
                            // only a toast is shown and the password dialog stays open.
                            String savedPassword = Preferences.getStringPreferences(context, context.getString(R.string.KEY_PASSWORD), "");
                            if (passwordDialog.getPassword().equals(savedPassword)) {
                                passwordDialog.dismiss();
                                if (statusText == null)
                                    Timer.playTimer(context, timerText);
                                else
                                    Timer.playTimer(context, timerText, statusText, false);
                            } else {
                                Toast.makeText(context, "비밀번호가 맞지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel goes back to the time dialog, which was dismissed but kept,
                            // so show brings the same instance back.
                            passwordDialog.dismiss();
                            timeDialog2.show();
                        }
                    });
                    passwordDialog.show();
                } else {
                    if (statusText == null)
                        Timer.playTimer(context, timerText);
                    else
                        Timer.playTimer(context, timerText, statusText, false);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).setResult(40);
                ((Activity) context).finish();
            }
        });
        timeDialog2.show();
    }
}
