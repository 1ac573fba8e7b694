/*
 * Generated ButterKnife binding for SetActivity. The constructor finds ll_gywm, ll_swhz and
 * tvConfirm in the source view, stores each in the matching SetActivity field, and gives each a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this and may run only
 * once.
 */
package com.dk.loansmaket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dk.loansmaket.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  private View viewLlGywm;

  private View viewLlSwhz;

  private View viewTvConfirm;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_gywm, "field 'llGywm' and method 'onViewClicked'");
    target.llGywm = Utils.castView(view, R.id.ll_gywm, "field 'llGywm'", LinearLayout.class);
    viewLlGywm = view;
    // The debouncing listener drops taps that arrive before the previous click has been handled,
    // so a quick double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_swhz, "field 'llSwhz' and method 'onViewClicked'");
    target.llSwhz = Utils.castView(view, R.id.ll_swhz, "field 'llSwhz'", LinearLayout.class);
    viewLlSwhz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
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
    // target doubles as the bound flag: it is nulled last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llGywm = null;
    target.llSwhz = null;
    target.tvConfirm = null;

    // The private copies keep the views reachable after the target fields are nulled, so their
    // listeners can still be detached.
    viewLlGywm.setOnClickListener(null);
    viewLlGywm = null;
    viewLlSwhz.setOnClickListener(null);
    viewLlSwhz = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;

    this.target = null;
  }
}
