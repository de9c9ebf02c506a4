/*
 * Fills TimeDialog2's two TextView fields by id from a root view, failing at once if either view
 * is missing or has another type. unbind nulls those fields and drops the target.
 */
package com.jaldera.wifiyoutube.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

public class TimeDialog2_ViewBinding<T extends TimeDialog2> implements Unbinder {
  protected T target;

  @UiThread
  public TimeDialog2_ViewBinding(T target, View source) {
    this.target = target;

    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_time_cancel, "field 'textCancel'", TextView.class);
    target.textOk = Utils.findRequiredViewAsType(source, R.id.text_time_ok, "field 'textOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textCancel = null;
    target.textOk = null;

    this.target = null;
  }
}
