/*
 * Lists bank cards in a RecyclerView, one row per card showing the bank name and a formatted card
 * number, with a different divider on the last row. The list is held by reference, so removeItem
 * changes the caller's list too.
 */
package com.dk.hxqb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dk.hxqb.R;
import com.dk.hxqb.bean.BankListBean;
import com.dk.hxqb.util.CommUtils;
import com.dk.hxqb.view.deleteRecycleView.BaseViewHolder;

import java.util.ArrayList;

public class BankListRcyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BankListBean.TBean.BankCardListBean> mList;


    public BankListRcyAdapter(Context context, ArrayList<BankListBean.TBean.BankCardListBean> mList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.recyclerview_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        BaseViewHolder temp = (BaseViewHolder) holder;
        temp.setText(R.id.item_content, mList.get(position).getBankName());
        // The card number goes through formatBankNo first, and that result goes through
        // setSpanSize before display.
        temp.setText(R.id.item_content2, CommUtils.setSpanSize(CommUtils.formatBankNo(mList.get(position).getCard())));

        // With three cards, positions 0 and 1 show ll_line2 and position 2 shows ll_line1.
        if(mList.size()-1 != position){
            temp.setVisible(R.id.ll_line2,true);
            temp.setVisible(R.id.ll_line1,false);
        }else{
            temp.setVisible(R.id.ll_line2,false);
            temp.setVisible(R.id.ll_line1,true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs on it.
        return mList != null ? mList.size() : 0;
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // A removed last card makes the row before it the last one, with the last-row line.
        if (position > 0 && position == mList.size()) {
            notifyItemChanged(position - 1);
        }
    }

    /**
     * Returns the live list, so edits made through it need a notify call before the view shows
     * them.
     */
    public ArrayList<BankListBean.TBean.BankCardListBean> getmList() {
        return mList;
    }

    public void setmList(ArrayList<BankListBean.TBean.BankCardListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
