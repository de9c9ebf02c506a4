/*
 * Compares each back press with the time of the last press that showed the hint toast, and
 * finishes the activity or shows the hint again.
 */
package com.jaldera.wifiyoutube.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Finishes the activity on a second back press within 2 seconds of the first.
 */
public class BackPressHandler {

    private Activity activity;
    /**
     * Starts at 0, so the first press is always outside the window and shows the toast.
     */
    private long backKeyPressedTime = 0;
    private Toast toast;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        // Example: a press at t=5000 sets the time to 5000. A press at t=6500 finishes the
        // activity. A press at t=7100 would instead restart the window.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // toast is non-null here, because this branch follows a press in the first branch,
            // which set it.
            toast.cancel();
            activity.finish();
        }
    }
}
