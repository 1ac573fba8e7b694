/*
 * Connects FourFragment's view fields to the views under a given layout root, sends clicks on
 * seven of those views to target.onViewClicked, and undoes all of it in unbind. The constructor
 * looks up each view by id, failing when one is missing or has the wrong type. It keeps the
 * clickable views so that unbind can remove their listeners. unbind may run once: afterwards
 * target is null, and a second call throws.
 */
package com.dk.loansmaket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dk.loansmaket.R;

public class FourFragment_ViewBinding<T extends FourFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener of img_right; each other View field does the
   * same for its own id.
   */
  private View imgRightView;

  private View llSqxykView;

  private View llYqpyView;

  private View llGzgzhView;

  private View llCjwtView;

  private View tvQdlView;

  private View ivQdlView;

  @UiThread
  public FourFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Views without a click handler are only looked up, cast and assigned; the message string
    // names the field in the exception thrown when the id is missing.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    View view;
    // Each clickable view is looked up once into view, cast into the target's field, kept in a
    // field here, and then given a listener.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one. All seven listeners call the same onViewClicked, which tells them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleAll = Utils.findRequiredViewAsType(source, R.id.title_all, "field 'titleAll'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sqxyk, "field 'llSqxyk' and method 'onViewClicked'");
    target.llSqxyk = Utils.castView(view, R.id.ll_sqxyk, "field 'llSqxyk'", LinearLayout.class);
    llSqxykView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yqpy, "field 'llYqpy' and method 'onViewClicked'");
    target.llYqpy = Utils.castView(view, R.id.ll_yqpy, "field 'llYqpy'", LinearLayout.class);
    llYqpyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gzgzh, "field 'llGzgzh' and method 'onViewClicked'");
    target.llGzgzh = Utils.castView(view, R.id.ll_gzgzh, "field 'llGzgzh'", LinearLayout.class);
    llGzgzhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cjwt, "field 'llCjwt' and method 'onViewClicked'");
    target.llCjwt = Utils.castView(view, R.id.ll_cjwt, "field 'llCjwt'", LinearLayout.class);
    llCjwtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_tel, tv_tel and tv_rz are bound without a click listener.
    target.ll_tel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'll_tel'", LinearLayout.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.tv_rz = Utils.findRequiredViewAsType(source, R.id.tv_rz, "field 'tv_rz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qdl, "field 'tv_qdl' and method 'onViewClicked'");
    target.tv_qdl = Utils.castView(view, R.id.tv_qdl, "field 'tv_qdl'", TextView.class);
    tvQdlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qdl, "field 'iv_qdl' and method 'onViewClicked'");
    target.iv_qdl = Utils.castView(view, R.id.iv_qdl, "field 'iv_qdl'", ImageView.class);
    ivQdlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy, so the null check and the field clears see one value even though
    // this.target is reset at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to the bound views.
    target.imgLeft = null;
    target.titleMiddle = null;
    target.imgRight = null;
    target.titleAll = null;
    target.llSqxyk = null;
    target.llYqpy = null;
    target.llGzgzh = null;
    target.llCjwt = null;
    target.ll_tel = null;
    target.tv_tel = null;
    target.tv_rz = null;
    target.tv_qdl = null;
    target.iv_qdl = null;

    // Removing each listener breaks the view's hold on this binding and its target before the
    // field is nulled.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    llSqxykView.setOnClickListener(null);
    llSqxykView = null;
    llYqpyView.setOnClickListener(null);
    llYqpyView = null;
    llGzgzhView.setOnClickListener(null);
    llGzgzhView = null;
    llCjwtView.setOnClickListener(null);
    llCjwtView = null;
    tvQdlView.setOnClickListener(null);
    tvQdlView = null;
    ivQdlView.setOnClickListener(null);
    ivQdlView = null;

    // Cleared last; any later call to unbind then throws at the check above.
    this.target = null;
  }
}
