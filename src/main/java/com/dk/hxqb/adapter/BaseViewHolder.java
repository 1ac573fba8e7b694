/*
 * Row holder whose $ helper finds a child view by id and takes its type from the assignment
 * target.
 */
package com.dk.hxqb.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected <T extends View> T $(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
