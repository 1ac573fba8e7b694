/*
 * Base for list adapters that keep an untyped list and an optional click listener. The
 * RecyclerView hooks for creating and binding rows hand off to the abstract underscore methods
 * that subclasses fill in.
 */
package com.dk.hxqb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final Context mContext;
    public List list;
    /**
     * May be null, so subclasses check it before calling it.
     */
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the view.
     */
    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List getData() {
        return list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return _onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        _onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    public abstract BaseViewHolder _onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void _onBindViewHolder(BaseViewHolder holder, int position);
}
