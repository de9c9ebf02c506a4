/*
 * Drives MainActivity under Robolectric against StubServers and covers several flows. These are
 * the first-run notice, the first-page keyword, the timer prompt at start, search and its empty
 * and offline cases, paging to the last page, logo reset, the video row's result, double back to
 * exit and the settings results. Each test either sets the once flag to false first to skip the
 * notice, or handles the notice itself. Tests start the activity through start(). They wait with
 * TestSupport.waitFor, because the searches run off the main thread and finish on its looper.
 */
package com.jaldera.wifiyoutube.activity;

import static com.jaldera.wifiyoutube.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.TestSupport;
import com.jaldera.wifiyoutube.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both fields are reset by each start(), so a test that starts twice checks the second
     * activity.
     */
    private MainActivity activity;
    private RecyclerView list;

    /**
     * The servers start before each test, since every MainActivity start issues a search at once.
     */
    @Before
    public void startStubs() throws Exception {
        StubServers.start();
    }

    /**
     * setup() runs the whole start lifecycle, so any notice or timer dialog is already showing
     * when this returns.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_main);
    }

    /**
     * key is a string resource id that resolves to the real preference name. Values other than
     * Boolean are treated as String.
     */
    private void setPreference(int key, Object value) {
        String name = RuntimeEnvironment.getApplication().getString(key);
        if (value instanceof Boolean) {
            Preferences.setPreferences(RuntimeEnvironment.getApplication(), name, (Boolean) value);
        } else {
            Preferences.setPreferences(RuntimeEnvironment.getApplication(), name, (String) value);
        }
    }

    /** Waits until the list's adapter is a new one with its first page loaded. */
    private void waitForNewList(RecyclerView.Adapter<?> old) {
        // A count of 1 is only the loading row. A new adapter with any other count has its first
        // page in, including an empty result with the loading row off, which gives 0.
        waitFor(() -> list.getAdapter() != old && list.getAdapter().getItemCount() != 1);
    }

    private void search(String keyword) {
        // The old adapter is taken before the tap, so the wait below can detect the replacement.
        RecyclerView.Adapter<?> old = list.getAdapter();
        ((EditText) activity.findViewById(R.id.edit_main_search)).setText(keyword);
        TestSupport.tap(activity.findViewById(R.id.image_main_search));
        waitForNewList(old);
        // One more idle lets the new rows lay out before callers look them up.
        TestSupport.idle();
    }

    private void scrollToEnd() {
        // Scrolling to the loading row's position makes the scroll listener ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    /**
     * The position is scrolled into view first, because findViewHolderForAdapterPosition returns
     * null for rows that are not laid out.
     */
    private String title(int position) {
        list.scrollToPosition(position);
        TestSupport.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_item_title)).getText().toString();
    }

    private TextView emptyText() {
        return activity.findViewById(R.id.text_main_empty);
    }

    @Test
    public void startShowsNoticeOnceAndFirstPage() {
        start();
        // On the first run, a confirm dialog explains where the first-page keyword is changed.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("환경설정에서 '첫 페이지 검색어' 변경이 가능 합니다.",
                ((TextView) notice.findViewById(R.id.text_confirm_description)).getText().toString());
        assertEquals("확인", ((TextView) notice.findViewById(R.id.text_confirm_ok)).getText().toString());
        // The first run also broadcasts a home-screen shortcut request.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        notice.findViewById(R.id.text_confirm_ok).performClick();
        assertFalse(notice.isShowing());
        // Pressing OK stores the once flag as false, and the second start below depends on that.
        assertFalse(Preferences.getBooleanPreferences(activity, activity.getString(R.string.KEY_ONCE), true));

        waitFor(() -> list.getAdapter().getItemCount() > 1);
        TestSupport.idle();
        // 50 results of "CarrieAndToys" and the loading row; UTF-8 titles arrive whole.
        assertEquals(51, list.getAdapter().getItemCount());
        assertEquals("소꿉놀이 Pretend Play #111", title(1));
        ImageView thumbnail = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_item_thumbnail);
        waitFor(() -> thumbnail.getDrawable() != null);
        assertEquals(View.GONE, emptyText().getVisibility());

        // Dialog and broadcast records are reset, so the second start is judged on its own.
        ShadowDialog.reset();
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void firstPageSearchesSavedKeyword() {
        // This test needs no notice. With the saved keyword 토이팡, the first page has 5 rows.
        setPreference(R.string.KEY_ONCE, false);
        setPreference(R.string.KEY_INIT_KEYWORD, "토이팡");
        start();
        waitForNewList(null);
        assertEquals(5, list.getAdapter().getItemCount());

        setPreference(R.string.KEY_INIT_KEYWORD, "키워드 없음");
        // The saved keyword 키워드 없음 gives the same 51 rows as a fresh start's default search.
        start();
        waitForNewList(null);
        assertEquals(51, list.getAdapter().getItemCount());
    }

    @Test
    public void timerFlagAtStartAsksToSetTimerOrExit() {
        setPreference(R.string.KEY_ONCE, false);
        // With the timer flag set at start, a time-over dialog shows before anything else.
        setPreference(R.string.KEY_TIMER, true);
        start();
        Dialog timeOver = ShadowDialog.getLatestDialog();
        timeOver.findViewById(R.id.text_time_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // OK opens SettingActivity for a result, with the extra "timer" set to true.
        assertTrue(settings.intent.getBooleanExtra("timer", false));

        start();
        // Cancel finishes the activity instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_time_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchReplacesListAndReportsKeyword() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        // The first page is still on its way: its late reply must not reach the new list.
        search("토이 팡");
        // The list holds only the new search's rows, not the first page that arrived later.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("토이팡 공룡 발굴 놀이", title(0));
        // The keyword reaches the server as typed, space included.
        waitFor(() -> StubServers.KEYWORDS.contains("토이 팡"));
        // One page ends paging without a word.
        scrollToEnd();
        // No last-page toast is shown for a result that fits on one page.
        assertNull(ShadowToast.getLatestToast());

        EditText edit = activity.findViewById(R.id.edit_main_search);
        edit.setText("zzqxnothing");
        RecyclerView.Adapter<?> old = list.getAdapter();
        // The keyboard's search action runs the same search as the search icon.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNewList(old);
        TestSupport.idle();
        // With no results, the list is hidden and the empty text is shown with its message.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, emptyText().getVisibility());
        assertEquals("검색결과가 없습니다.", emptyText().getText().toString());
    }

    @Test
    public void searchWithoutNetworkKeepsList() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        waitForNewList(null);
        RecyclerView.Adapter<?> shown = list.getAdapter();

        // -1 removes the active network, so the search does not start.
        TestSupport.setNetwork(-1);
        ((EditText) activity.findViewById(R.id.edit_main_search)).setText("토이팡");
        TestSupport.tap(activity.findViewById(R.id.image_main_search));
        TestSupport.idle();
        assertEquals("네트워크 연결상태를 확인해주세요.", emptyText().getText().toString());
        // The shown adapter is kept as it was: same instance, same 51 rows.
        assertSame(shown, list.getAdapter());
        assertEquals(51, shown.getItemCount());
    }

    @Test
    public void pagingLoadsToTheEndThenSaysLastPage() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        waitForNewList(null);

        scrollToEnd();
        // 101 is two pages of 50 results plus the loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 101);
        assertEquals("자동차 장난감 Unboxing #62", title(50));
        scrollToEnd();
        // The last 12 results, and the loading row gone.
        waitFor(() -> list.getAdapter().getItemCount() == 112);
        // The toast comes only after the final page is in and a further scroll, here title(111),
        // reaches the end again.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(title(111).endsWith("#1"));
        assertEquals("마지막 페이지입니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoEmptiesFieldAndReloadsFirstPage() {
        setPreference(R.string.KEY_ONCE, false);
        setPreference(R.string.KEY_INIT_KEYWORD, "토이팡");
        start();
        waitForNewList(null);
        search("Carrie And Toys");
        assertEquals(51, list.getAdapter().getItemCount());
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 101);

        RecyclerView.Adapter<?> old = list.getAdapter();
        // The logo clears the search field and reloads the first page with the saved keyword.
        TestSupport.tap(activity.findViewById(R.id.image_main_logo));
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_main_search)).getText().toString());
        waitForNewList(old);
        // The 5 rows are the saved keyword 토이팡's first page, not Carrie And Toys.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void rowOpensVideoForResultAndResult40Closes() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        waitForNewList(null);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), video.intent.getComponent().getClassName());
        // The row passes its video id, which has 11 characters in these results.
        assertEquals(11, video.intent.getStringExtra("videoId").length());

        // Result code 40 from the video screen finishes MainActivity.
        shadowOf(activity).receiveResult(video.intent, 40, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        // The first press only shows the hint toast. The second, within 2 seconds, finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsResultsResetListOrAskTimer() {
        setPreference(R.string.KEY_ONCE, false);
        start();
        waitForNewList(null);
        TestSupport.tap(activity.findViewById(R.id.image_main_setting));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        search("zzqxnothing");
        RecyclerView.Adapter<?> old = list.getAdapter();
        // Result code 10 from settings replaces the list with a fresh first page, even after an
        // empty search.
        shadowOf(activity).receiveResult(settings, 10, null);
        waitForNewList(old);
        assertEquals(51, list.getAdapter().getItemCount());
        assertNotSame(old, list.getAdapter());

        setPreference(R.string.KEY_TIMER, true);
        // Result code 20 with the timer flag set shows a dialog and leaves the activity running.
        shadowOf(activity).receiveResult(settings, 20, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
