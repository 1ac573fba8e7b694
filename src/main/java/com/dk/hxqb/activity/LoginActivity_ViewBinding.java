/*
 * Binds LoginActivity's views from an inflated view tree. The constructor finds each required view
 * by id, stores it in the target's fields and sends clicks on three of them to
 * target.onViewClicked. unbind reverses this: it nulls the fields, detaches the listeners and
 * drops the target. It must follow the constructor and may run only once.
 */
package com.dk.hxqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dk.hxqb.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View btnRegistView;

  private View tvYzmView;

  private View rootView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    // One local is reused for each clickable view: find it, cast it into the target field, keep it
    // for unbind, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btnRegist, "field 'btnRegist' and method 'onViewClicked'");
    target.btnRegist = Utils.castView(view, R.id.btnRegist, "field 'btnRegist'", TextView.class);
    btnRegistView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick, so
    // a double tap on register reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yzm, "field 'tv_yzm' and method 'onViewClicked'");
    target.tv_yzm = Utils.castView(view, R.id.tv_yzm, "field 'tv_yzm'", TextView.class);
    tvYzmView = view;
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

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etTel = null;
    target.etPwd = null;
    target.btnRegist = null;
    target.tv_yzm = null;
    target.root = null;

    // Listeners are detached through the kept view references because the target's fields were
    // nulled just above.
    btnRegistView.setOnClickListener(null);
    btnRegistView = null;
    tvYzmView.setOnClickListener(null);
    tvYzmView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
