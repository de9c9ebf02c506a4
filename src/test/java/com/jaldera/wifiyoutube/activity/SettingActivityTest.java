/*
 * Drives the settings screen through Robolectric, building a fresh activity with open() and
 * reaching each dialog it raises through ShadowDialog.getLatestDialog(). Preferences are written
 * before open() when a test needs a stored keyword, Wi-Fi choice or password, because the screen
 * is set up inside open(); they are read back afterwards to prove what a tap saved. The helpers
 * enter() and enterPassword() type into whichever dialog is newest and press one button. A chain
 * of enterPassword calls therefore walks through a sequence of dialogs in the order the activity
 * shows them. Toast texts, result codes and finishing state are checked through Robolectric
 * shadows.
 */
package com.jaldera.wifiyoutube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.TestSupport;
import com.jaldera.wifiyoutube.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Used only to resolve preference keys and expected strings; the activity under test is a
     * separate object.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each open() call, so text() and the other helpers always look at the newest
     * activity.
     */
    private SettingActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Preference keys are string resources; this resolves one to the key string passed to
     * Preferences.
     */
    private String key(int key) {
        return context.getString(key);
    }

    /**
     * The most recently shown dialog, so after a click closes one dialog and opens another this
     * already points at the new one.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the latest password or keyword dialog and taps one of its buttons. */
    private Dialog enter(int field, String value, int button) {
        // The dialog is fetched before typing, so the text and the click reach the same dialog
        // even if the click opens a new one.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /**
     * Always presses the confirm button of the password layout, whichever step of the password
     * flow is showing.
     */
    private Dialog enterPassword(String value) {
        return enter(R.id.edit_password, value, R.id.text_password_confirm);
    }

    /**
     * Stores the password and turns its use flag on; it must run before open() for the opening
     * check to appear.
     */
    private void setPassword(String value) {
        Preferences.setPreferences(context, key(R.string.KEY_PASSWORD), value);
        Preferences.setPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), true);
    }

    @Test
    public void showsStoredValuesAndBannerAndBackReturns10() throws Exception {
        // Started before open() because the activity is built and set up inside open().
        StubServers.start();
        Preferences.setPreferences(context, key(R.string.KEY_INIT_KEYWORD), "토이팡");
        Preferences.setPreferences(context, key(R.string.KEY_WIFI_ONLY), false);
        open();
        assertEquals("토이팡", text(R.id.text_setting_keyword));
        assertEquals(context.getString(R.string.wifi_false), text(R.id.text_setting_wifi_is_use));
        assertFalse(((Switch) activity.findViewById(R.id.switch_setting_wifi)).isChecked());
        assertEquals(context.getString(R.string.password_false), text(R.id.text_setting_password_is_use));
        ImageView banner = activity.findViewById(R.id.image_setting_banner);
        // The banner drawable is not there right after setup, so the test waits for it instead of
        // asserting at once.
        TestSupport.waitFor(() -> banner.getDrawable() != null);

        // Back must finish the screen with result code 10.
        activity.onBackPressed();
        assertEquals(10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keywordDialogSavesTypedOrPlaceholderAndCancelKeeps() {
        open();
        // With no keyword stored, the placeholder text is shown.
        assertEquals("키워드 없음", text(R.id.text_setting_keyword));
        TestSupport.tap(activity.findViewById(R.id.linear_setting_keyword));
        EditText field = dialog().findViewById(R.id.edit_keyword);
        // The field starts empty with a hint rather than prefilled with the placeholder.
        assertEquals("", field.getText().toString());
        assertEquals("검색어", field.getHint().toString());
        enter(R.id.edit_keyword, "토이팡", R.id.text_keyword_confirm);
        assertEquals("토이팡", Preferences.getStringPreferences(context, key(R.string.KEY_INIT_KEYWORD), null));
        assertEquals("토이팡", text(R.id.text_setting_keyword));

        TestSupport.tap(activity.findViewById(R.id.linear_setting_keyword));
        assertEquals("토이팡", ((EditText) dialog().findViewById(R.id.edit_keyword)).getText().toString());
        // Cancel after typing "Lego" leaves the label at the earlier value.
        enter(R.id.edit_keyword, "Lego", R.id.text_keyword_cancel);
        assertEquals("토이팡", text(R.id.text_setting_keyword));

        TestSupport.tap(activity.findViewById(R.id.linear_setting_keyword));
        // Confirming an empty field stores the placeholder text itself, so later reads get "키워드
        // 없음" rather than an empty string or null.
        enter(R.id.edit_keyword, "", R.id.text_keyword_confirm);
        assertEquals("키워드 없음", Preferences.getStringPreferences(context, key(R.string.KEY_INIT_KEYWORD), null));
        assertEquals("키워드 없음", text(R.id.text_setting_keyword));
    }

    @Test
    public void wifiAndPushSwitchesAndRowsToggle() {
        open();
        Switch wifi = activity.findViewById(R.id.switch_setting_wifi);
        // Nothing is stored yet, so the checked switch shows that Wi-Fi-only is on by default.
        assertTrue(wifi.isChecked());
        TestSupport.tap(activity.findViewById(R.id.linear_setting_wifi));
        // Read with default true, so false proves the row tap wrote the preference; the switch
        // check below uses the opposite default for the same reason.
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_WIFI_ONLY), true));
        assertEquals(context.getString(R.string.wifi_false), text(R.id.text_setting_wifi_is_use));
        // Clicking the switch itself toggles the value back, the same as tapping its row.
        wifi.performClick();
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_WIFI_ONLY), false));
        assertEquals(context.getString(R.string.wifi_true), text(R.id.text_setting_wifi_is_use));

        Switch push = activity.findViewById(R.id.switch_setting_push);
        assertTrue(push.isChecked());
        // The push row follows the same pattern and is also on by default.
        TestSupport.tap(activity.findViewById(R.id.linear_setting_push));
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_PUSH), true));
        push.performClick();
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_PUSH), false));
    }

    @Test
    public void setPasswordNeedsFourCharactersTypedTwice() {
        open();
        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        // "12" is too short: a toast appears and the same dialog stays open for another try.
        Dialog first = enterPassword("12");
        assertEquals("비밀번호는 4자리로 설정해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isShowing());
        // Four characters close the first dialog and open a second one for the repeat, which the
        // next call types into.
        enterPassword("1234");
        assertFalse(first.isShowing());
        // A repeat that differs shows the mismatch toast and leaves the use flag off.
        enterPassword("9999");
        assertEquals("비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), false));

        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        // Entered twice the same, the password is stored and both the flag and the label switch
        // on.
        enterPassword("1234");
        enterPassword("1234");
        assertEquals("비밀번호가 설정되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Preferences.getStringPreferences(context, key(R.string.KEY_PASSWORD), null));
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), false));
        assertEquals(context.getString(R.string.password_true), text(R.id.text_setting_password_is_use));
    }

    @Test
    public void changeAndRemoveAskCurrentPasswordFirst() {
        setPassword("1234");
        open();
        // With a password stored, opening the screen raises the check dialog first; it must be
        // passed before the row can be tapped.
        enterPassword("1234");

        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        // With a password in use the row offers edit and unregister choices; edit first asks for
        // the current password.
        dialog().findViewById(R.id.text_check_password_edit).performClick();
        // A wrong current password shows a toast and ends the edit, so the row is tapped again.
        enterPassword("0000");
        assertEquals("비밀번호를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        dialog().findViewById(R.id.text_check_password_edit).performClick();
        // Current password, then the new one twice, replaces "1234" with "5678".
        enterPassword("1234");
        enterPassword("5678");
        enterPassword("5678");
        assertEquals("5678", Preferences.getStringPreferences(context, key(R.string.KEY_PASSWORD), null));

        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        dialog().findViewById(R.id.text_check_password_unregister).performClick();
        // The old password no longer works for unregistering, so the flag stays on.
        enterPassword("1234");
        assertTrue(Preferences.getBooleanPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), false));
        TestSupport.tap(activity.findViewById(R.id.linear_setting_password));
        dialog().findViewById(R.id.text_check_password_unregister).performClick();
        enterPassword("5678");
        assertEquals("비밀번호설정이 해제되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getBooleanPreferences(context, key(R.string.KEY_PASSWORD_IS_USING), false));
        assertEquals(context.getString(R.string.password_false), text(R.id.text_setting_password_is_use));
    }

    @Test
    public void passwordGuardsOpening() {
        setPassword("1234");
        open();
        // The gate dialog raised at opening, titled as a password check.
        Dialog gate = dialog();
        assertEquals("비밀번호 확인", ((TextView) gate.findViewById(R.id.text_password_title)).getText().toString());
        enterPassword("1111");
        assertEquals("비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
        // A wrong entry keeps the gate open and the activity running.
        assertTrue(gate.isShowing());
        enterPassword("1234");
        assertFalse(gate.isShowing());
        assertFalse(activity.isFinishing());

        // Each open() builds a new activity with its own gate.
        open();
        // Cancelling the gate finishes the screen with result code 20; pressing back on the gate
        // does the same.
        dialog().findViewById(R.id.text_password_cancel).performClick();
        assertEquals(20, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        open();
        dialog().onBackPressed();
        assertEquals(20, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Opened for the timer, the timer's dialog follows the right password.
        activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class).putExtra("timer", true)).setup().get();
        // With the "timer" extra, passing the gate opens a second dialog, recognised as the time
        // dialog by its seek bar.
        gate = dialog();
        enterPassword("1234");
        assertNotSame(gate, dialog());
        assertTrue(dialog().findViewById(R.id.seek_bar_time) != null);
    }

    @Test
    public void linksOpenTheirAddresses() {
        open();
        // Each pair is a tappable view and the string resource holding the address it must open.
        int[][] links = {{R.id.linear_setting_contact_us, R.string.website_contact_us},
                {R.id.linear_setting_faq, R.string.website_faq}, {R.id.image_setting_banner, R.string.website}};
        for (int[] link : links) {
            TestSupport.tap(activity.findViewById(link[0]));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its own tap started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(context.getString(link[1]), intent.getDataString());
        }
    }
}
