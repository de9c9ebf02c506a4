/*
 * Shows a screen once time runs out: it saves the timer flag as true, ignores back presses and
 * closes only when the time-over text is tapped, returning result 100.
 */
package com.jaldera.wifiyoutube.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.utils.Preferences;

public class TimeOverActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_over);
        ButterKnife.bind(this);
        init();
    }
    /**
     * The empty body stops back from dismissing the screen, so tapping the text is the only way
     * out.
     */
    @Override
    public void onBackPressed() {
    }
    @OnClick(R.id.text_time_over)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_time_over:
                setResult(100);
                finish();
                // Passing 0,0 removes the closing animation.
                overridePendingTransition(0,0);
                break;
        }
    }

    private void init(){
        Preferences.setPreferences(this,getString(R.string.KEY_TIMER),true);
    }
}
