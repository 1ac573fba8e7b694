/*
 * Holds a StartActivity reference and handles clicks with an empty body, so clicks change nothing.
 */
package com.dk.hxqb.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final StartActivity activity;

    GuideClickListener(StartActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

    }
}
