/*
 * ButterKnife binder for WebActivityHasHeader. The constructor finds webView, img_left and
 * title_middle in source and assigns them to the target, throwing if an id is missing or has the
 * wrong type. unbind nulls those fields again.
 */
package com.dk.loansmaket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dk.loansmaket.R;

public class WebActivityHasHeader_ViewBinding<T extends WebActivityHasHeader> implements Unbinder {
  protected T target;

  @UiThread
  public WebActivityHasHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.img_left = null;
    target.titleMiddle = null;

    this.target = null;
  }
}
