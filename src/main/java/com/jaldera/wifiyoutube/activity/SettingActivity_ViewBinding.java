/*
 * Wires SettingActivity's layout to the activity: seven views are looked up by id and stored in
 * the activity's fields, and ten views get a click listener that passes the tap to target.onClick.
 * The banner image is the only view that is both a field and a click source. Each clickable view
 * is also kept in a private field of this binder. That lets unbind() remove every listener before
 * it clears the activity's fields and the target. Calling unbind() a second time throws.
 */
package com.jaldera.wifiyoutube.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

/**
 * Binds SettingActivity's views and click handlers. Views with click handlers are kept so unbind
 * can detach their listeners.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The bound activity. It stays non-null from construction until unbind() sets it to null, and
   * unbind() tests it to detect a repeat call.
   */
  protected T target;

  /**
   * This field and the nine after it hold the views whose listeners this binder set. They exist
   * only so unbind() can detach those listeners. None of them is visible to the activity.
   */
  private View viewBack;
  private View viewKeyword;
  private View viewWifi;
  private View viewPassword;
  private View viewPush;
  private View viewTime;
  private View viewContactUs;
  private View viewFaq;
  private View viewTimeUse;
  private View viewBanner;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view. It is reassigned before each listener is
    // attached, so each anonymous listener gets its own view through doClick's parameter, not
    // through this local.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text only names the member in that error message.
    target.textWifiIsUse = Utils.findRequiredViewAsType(source, R.id.text_setting_wifi_is_use, "field 'textWifiIsUse'", TextView.class);
    target.textKeyword = Utils.findRequiredViewAsType(source, R.id.text_setting_keyword, "field 'textKeyword'", TextView.class);
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_setting_wifi, "field 'switchWifi'", Switch.class);
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switch_setting_push, "field 'switchPush'", Switch.class);
    target.textPasswordIsUse = Utils.findRequiredViewAsType(source, R.id.text_setting_password_is_use, "field 'textPasswordIsUse'", TextView.class);
    target.textTimerIsUse = Utils.findRequiredViewAsType(source, R.id.text_setting_timer_is_use, "field 'textTimerIsUse'", TextView.class);
    target.textTimer = Utils.findRequiredViewAsType(source, R.id.text_setting_timer, "field 'textTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_setting_back, "method 'onClick'");
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener turns off every debouncing listener after one click
    // until the main looper runs again. A second tap on any bound view in the same turn is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_keyword, "method 'onClick'");
    viewKeyword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_wifi, "method 'onClick'");
    viewWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_password, "method 'onClick'");
    viewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_push, "method 'onClick'");
    viewPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_time, "method 'onClick'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_contact_us, "method 'onClick'");
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_faq, "method 'onClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting_time_use, "method 'onClick'");
    viewTimeUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // A single lookup serves both the field and the listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.image_setting_banner, "field 'imageBanner' and method 'onClick'");
    // castView checks the view already found against ImageView and throws on a mismatch. It does
    // not search again.
    target.imageBanner = Utils.castView(view, R.id.image_setting_banner, "field 'imageBanner'", ImageView.class);
    viewBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind(), or one after the constructor failed partway, ends here instead of
    // clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textWifiIsUse = null;
    target.textKeyword = null;
    target.switchWifi = null;
    target.switchPush = null;
    target.textPasswordIsUse = null;
    target.textTimerIsUse = null;
    target.textTimer = null;
    target.imageBanner = null;

    // Setting the listener to null drops the anonymous listener, which captured target. The view
    // then no longer keeps the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewKeyword.setOnClickListener(null);
    viewKeyword = null;
    viewWifi.setOnClickListener(null);
    viewWifi = null;
    viewPassword.setOnClickListener(null);
    viewPassword = null;
    viewPush.setOnClickListener(null);
    viewPush = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewTimeUse.setOnClickListener(null);
    viewTimeUse = null;
    viewBanner.setOnClickListener(null);
    viewBanner = null;

    // The target is cleared last, so a repeat unbind() reaches the IllegalStateException above.
    this.target = null;
  }
}
