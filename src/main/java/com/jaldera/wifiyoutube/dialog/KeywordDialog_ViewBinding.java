/*
 * Connects KeywordDialog's title, description, keyword field and two buttons to the views in its
 * layout. The constructor looks each view up by id in source and assigns it to the dialog's
 * package-private field. unbind sets all five fields back to null and drops the target, so the
 * dialog no longer refers to those views.
 */
package com.jaldera.wifiyoutube.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

public class KeywordDialog_ViewBinding<T extends KeywordDialog> implements Unbinder {
  protected T target;

  @UiThread
  public KeywordDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_keyword_title, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_keyword_description, "field 'textDescription'", TextView.class);
    // The keyword field is looked up as an EditText; a view of another type under this id makes
    // the lookup throw an exception naming the field.
    target.editKeyword = Utils.findRequiredViewAsType(source, R.id.edit_keyword, "field 'editKeyword'", EditText.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_keyword_cancel, "field 'textCancel'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_keyword_confirm, "field 'textConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.textDescription = null;
    target.editKeyword = null;
    target.textCancel = null;
    target.textConfirm = null;

    this.target = null;
  }
}
