/*
 * Fills ConfirmDialog's description, OK text and progress layout fields from the dialog's root
 * view by id. unbind() sets all three fields and the target back to null. It may run only once.
 */
package com.jaldera.wifiyoutube.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

/**
 * Fills the confirm dialog's view fields from the root view. A missing id or wrong view type fails
 * immediately.
 */
public class ConfirmDialog_ViewBinding<T extends ConfirmDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ConfirmDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_confirm_description, "field 'textDescription'", TextView.class);
    target.textOk = Utils.findRequiredViewAsType(source, R.id.text_confirm_ok, "field 'textOk'", TextView.class);
    target.relativeProgress = Utils.findRequiredViewAsType(source, R.id.relative_confirm_progress, "field 'relativeProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textDescription = null;
    target.textOk = null;
    target.relativeProgress = null;

    // Clearing the target makes a repeat unbind() throw, not silently run again.
    this.target = null;
  }
}
