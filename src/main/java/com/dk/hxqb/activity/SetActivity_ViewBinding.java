/*
 * Binds SetActivity's three clickable views from an inflated tree. The constructor finds each
 * required view by id, casts it into the target's field, keeps the view and attaches a debouncing
 * listener that calls target.onViewClicked. unbind nulls the target's fields, detaches those
 * listeners through the kept views and clears target, so a second call throws.
 */
package com.dk.hxqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dk.hxqb.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  private View llGywmView;

  private View llSwhzView;

  private View tvConfirmView;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_gywm, "field 'llGywm' and method 'onViewClicked'");
    // castView checks the found view is a LinearLayout before assigning it to the target's field.
    target.llGywm = Utils.castView(view, R.id.ll_gywm, "field 'llGywm'", LinearLayout.class);
    llGywmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_swhz, "field 'llSwhz' and method 'onViewClicked'");
    target.llSwhz = Utils.castView(view, R.id.ll_swhz, "field 'llSwhz'", LinearLayout.class);
    llSwhzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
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
    // target becomes null at the end of this method, so calling unbind twice lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llGywm = null;
    target.llSwhz = null;
    target.tvConfirm = null;

    // The kept view references are used because the target's fields were just set to null.
    llGywmView.setOnClickListener(null);
    llGywmView = null;
    llSwhzView.setOnClickListener(null);
    llSwhzView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    this.target = null;
  }
}
