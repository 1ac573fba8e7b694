/*
 * Copies OneFragment's views into its package-private fields and clears them on unbind. Sharing
 * the fragment's package is what lets it write those fields.
 */
package com.dk.loansmaket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dk.loansmaket.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment from construction until unbind.
 */
public class OneFragment_ViewBinding<T extends OneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OneFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs a view of the given type under that id in source. Otherwise
    // findRequiredViewAsType throws, with the quoted field name in its message.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This drops the fragment's references to the views, while the fragment itself may live on.
    target.smartLayout = null;
    target.ll_head = null;
    target.img_left = null;
    target.titleMiddle = null;
    target.webView = null;

    this.target = null;
  }
}
