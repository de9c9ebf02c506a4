/*
 * Connects CheckPasswordDialog's three text fields to the views in its layout. The constructor
 * looks each view up by id in source and assigns it to the dialog's package-private field. unbind
 * sets those fields back to null and drops the target.
 */
package com.jaldera.wifiyoutube.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

public class CheckPasswordDialog_ViewBinding<T extends CheckPasswordDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CheckPasswordDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field when the id is missing or the view has a
    // different type.
    target.textEdit = Utils.findRequiredViewAsType(source, R.id.text_check_password_edit, "field 'textEdit'", TextView.class);
    target.textUnregister = Utils.findRequiredViewAsType(source, R.id.text_check_password_unregister, "field 'textUnregister'", TextView.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_check_password_cancel, "field 'textCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textEdit = null;
    target.textUnregister = null;
    target.textCancel = null;

    this.target = null;
  }
}
