package com.jaldera.wifiyoutube.activity;

import static com.jaldera.wifiyoutube.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startStubs() throws Exception {
        StubServers.start();
    }

    @Test
    public void startShowsNoticeAndFirstPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("환경설정에서 '첫 페이지 검색어' 변경이 가능 합니다.",
                ((TextView) notice.findViewById(R.id.text_confirm_description)).getText().toString());
        notice.findViewById(R.id.text_confirm_ok).performClick();
        assertFalse(Preferences.getBooleanPreferences(activity, activity.getString(R.string.KEY_ONCE), true));

        RecyclerView list = activity.findViewById(R.id.recycler_main);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(51, list.getAdapter().getItemCount());
    }
}
