/*
 * Pins a view to the bottom of a CoordinatorLayout and slides it down as an AppBarLayout scrolls
 * up, by the share of the child's height that matches the app bar's offset over the app bar's
 * height.
 */
package com.dk.hxqb.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomNavigationViewBehavior() {
        super();
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1、设置底部导航栏的最终位置
     */
    @Override
    public boolean onLayoutChild(
            CoordinatorLayout parent, View child, int layoutDirection) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        // The margin set above puts the child's top at the parent's bottom edge minus its own
        // height before super lays it out.
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * 2、指定其依赖的组件 dependency为依赖组件
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    /**
     * 3、当依赖组件状态改变时调用
     */
    @Override
    public boolean onDependentViewChanged(
            CoordinatorLayout parent, View child, View dependency) {
        // Example: a 200 px bar with offset -100 and a 56 px child give 100*56/200 = 28, half the
        // child's height, with integer division truncating. The bar's behavior must be an
        // AppBarLayout.Behavior for this cast.
        int translationY = -((AppBarLayout.Behavior)((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior()).getTopAndBottomOffset() *child.getMeasuredHeight() / dependency.getMeasuredHeight();
        ViewCompat.setTranslationY(child, translationY);
        return false;
    }
}
