/*
 * Connects the time-over text to TimeOverActivity.onClick through a debouncing listener, and
 * unbind() detaches that listener again. unbind() may run once only.
 */
package com.jaldera.wifiyoutube.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

/**
 * Binds the click handler of TimeOverActivity's text. The view has no field and is kept for unbind.
 */
public class TimeOverActivity_ViewBinding<T extends TimeOverActivity> implements Unbinder {
  protected T target;

  private View viewTimeOver;

  @UiThread
  public TimeOverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_time_over, "method 'onClick'");
    viewTimeOver = view;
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
    // No activity fields are bound here, so the check reads this.target directly and nothing on
    // the activity is cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTimeOver.setOnClickListener(null);
    viewTimeOver = null;

    this.target = null;
  }
}
