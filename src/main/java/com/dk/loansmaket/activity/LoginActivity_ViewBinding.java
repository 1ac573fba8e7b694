/*
 * Wires LoginActivity to its layout: the constructor looks up five views by id, stores them in the
 * activity's fields and routes clicks on btnRegist, tv_yzm and root to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.dk.loansmaket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dk.loansmaket.R;

/**
 * T allows LoginActivity or a subclass; target is the activity being bound until unbind clears it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View registView;

  private View yzmView;

  private View rootView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout mismatch fails at bind time.
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRegist, "field 'btnRegist' and method 'onViewClicked'");
    target.btnRegist = Utils.castView(view, R.id.btnRegist, "field 'btnRegist'", TextView.class);
    registView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap gives one call to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yzm, "field 'tv_yzm' and method 'onViewClicked'");
    target.tv_yzm = Utils.castView(view, R.id.tv_yzm, "field 'tv_yzm'", TextView.class);
    yzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etTel = null;
    target.etPwd = null;
    target.btnRegist = null;
    target.tv_yzm = null;
    target.root = null;

    // Listeners are removed because each anonymous listener holds the target; the stored views
    // exist only for this step.
    registView.setOnClickListener(null);
    registView = null;
    yzmView.setOnClickListener(null);
    yzmView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
