/*
 * Binds six TimeDialog fields: a layout, a seek bar, three texts and a divider. It also routes
 * taps on the minus and plus views to target.onClick through debouncing listeners. The two
 * clickable views are held here so unbind() can remove their listeners. unbind() clears the
 * dialog's fields, detaches both listeners and clears the target, in that order. A second call
 * throws.
 */
package com.jaldera.wifiyoutube.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

/**
 * Binds TimeDialog's views and the click handlers of its minus and plus buttons, which have no
 * fields and are kept only for unbind.
 */
public class TimeDialog_ViewBinding<T extends TimeDialog> implements Unbinder {
  protected T target;

  private View viewMinus;
  private View viewPlus;

  @UiThread
  public TimeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.linearSeekBar = Utils.findRequiredViewAsType(source, R.id.linear_time_seek_bar, "field 'linearSeekBar'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_time, "field 'seekBar'", SeekBar.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_time_confirm, "field 'textConfirm'", TextView.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_time_cancel, "field 'textCancel'", TextView.class);
    // findRequiredView only checks that the id exists, because the field is a plain View and needs
    // no cast.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_time_divider, "field 'viewDivider'");
    // The view is looked up for its click only, and the error text names the method, not a field.
    view = Utils.findRequiredView(source, R.id.relative_time_minus, "method 'onClick'");
    viewMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Both buttons call the same onClick, so the dialog must tell minus from plus by the view
        // it receives.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_time_plus, "method 'onClick'");
    viewPlus = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearSeekBar = null;
    target.seekBar = null;
    target.textTime = null;
    target.textConfirm = null;
    target.textCancel = null;
    target.viewDivider = null;

    // Listeners are removed before the view references are dropped. Once the field is null, the
    // listener could no longer be reached to remove it.
    viewMinus.setOnClickListener(null);
    viewMinus = null;
    viewPlus.setOnClickListener(null);
    viewPlus = null;

    // Cleared last, so a repeat unbind() hits the IllegalStateException.
    this.target = null;
  }
}
