/*
 * Stores VideoActivity's web view and timer label in its fields by id. unbind() clears both fields
 * and the target. A second unbind() throws.
 */
package com.jaldera.wifiyoutube.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldera.wifiyoutube.R;

/**
 * Binds VideoActivity's web view and timer label.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webVideo = Utils.findRequiredViewAsType(source, R.id.web_video, "field 'webVideo'", WebView.class);
    target.textTimer = Utils.findRequiredViewAsType(source, R.id.text_video_timer, "field 'textTimer'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webVideo = null;
    target.textTimer = null;

    // With the target cleared, a later unbind() fails the null check above instead of running
    // twice.
    this.target = null;
  }
}
