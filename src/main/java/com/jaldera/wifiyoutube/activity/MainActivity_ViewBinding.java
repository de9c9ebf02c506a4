/*
 * Links MainActivity's annotated fields and click method to views found by id in the given root
 * view, and unbind undoes the links. Each of the three clickable views gets a debouncing listener
 * that forwards to the activity's onClick. unbind nulls the fields, removes those listeners and
 * then refuses a second call.
 */
package com.jaldera.wifiyoutube.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove their click listeners; the settings view has no matching field
   * on the activity.
   */
  private View viewLogo;
  private View viewSetting;
  private View viewSearch;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The last argument describes the field and method in the error raised when no view with this
    // id exists.
    view = Utils.findRequiredView(source, R.id.image_main_logo, "field 'imageLogo' and method 'onClick'");
    target.imageLogo = Utils.castView(view, R.id.image_main_logo, "field 'imageLogo'", ImageView.class);
    viewLogo = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, and
    // otherwise calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_main_search, "field 'editSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_main_search, "field 'imageSearch' and method 'onClick'");
    target.imageSearch = Utils.castView(view, R.id.image_main_search, "field 'imageSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_main_empty, "field 'textEmpty'", TextView.class);
    target.recyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'recyclerMain'", RecyclerView.class);
    target.textTimer = Utils.findRequiredViewAsType(source, R.id.text_main_timer, "field 'textTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_main_setting, "method 'onClick'");
    viewSetting = view;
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
    // A second unbind fails here because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageLogo = null;
    target.editSearch = null;
    target.imageSearch = null;
    target.textEmpty = null;
    target.recyclerMain = null;
    target.textTimer = null;

    // Removing the listeners stops these views from referring back to the activity through the
    // anonymous classes.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;

    this.target = null;
  }
}
