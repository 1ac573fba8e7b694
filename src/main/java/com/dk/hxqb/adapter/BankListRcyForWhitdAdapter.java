/*
 * Lists bank cards for picking one. The row whose card number equals the stored card gets a check
 * image and a highlighted text style, and the other rows get the plain style. Rows come from the
 * base adapter's raw list and are cast to card beans. Row clicks go to the base adapter's listener
 * with their position.
 */
package com.dk.hxqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.hxqb.R;
import com.dk.hxqb.bean.BankListBean;
import com.dk.hxqb.util.CommUtils;

public class BankListRcyForWhitdAdapter extends BaseAdapter {

    /**
     * Card number of the selected row; setCard redraws every row so the mark moves at once.
     */
    private String card;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
        notifyDataSetChanged();
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BankListRcyForWhitdAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder _onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_layout2, parent, false));
    }

    @Override
    public void _onBindViewHolder(BaseViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        // Each list element must be a card bean, or this cast throws ClassCastException.
        BankListBean.TBean.BankCardListBean data = (BankListBean.TBean.BankCardListBean) list.get(position);

        baseHolder.item_content.setText(data.getBankName());
        baseHolder.item_content2.setText(CommUtils.setSpanSize(CommUtils.formatBankNo(data.getCard())));

        // equals is called on the row's card number, so a null stored card leaves every row
        // unselected.
        if(data.getCard().equals(card)){
            baseHolder.iv_select.setVisibility(View.VISIBLE);
            baseHolder.item_content.setTextAppearance(mContext,R.style.TextAppear_Theme_c_ff7600_Size16_color);
            baseHolder.item_content2.setTextAppearance(mContext,R.style.TextAppear_Theme_c_ff7600_Size16_color);
        }else{
            baseHolder.iv_select.setVisibility(View.GONE);
            baseHolder.item_content.setTextAppearance(mContext,R.style.TextAppear_Theme_cb3_Size16_color);
            baseHolder.item_content2.setTextAppearance(mContext,R.style.TextAppear_Theme_cb3_Size16_color);
        }

        // Only the final row shows ll_line1. With two cards, position 0 shows ll_line2 and
        // position 1 shows ll_line1.
        if(list.size()-1 != position){
            baseHolder.ll_line2.setVisibility(View.VISIBLE);
            baseHolder.ll_line1.setVisibility(View.GONE);
        }else{
            baseHolder.ll_line2.setVisibility(View.GONE);
            baseHolder.ll_line1.setVisibility(View.VISIBLE);
        }

        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(holder.itemView, position);
            }
        });
    }


    class BaseHolder extends BaseViewHolder {
        /**
         * These initializers run after the super constructor has stored itemView, so $ has a view
         * to search.
         */
        private final TextView item_content = $(R.id.item_content);
        private final TextView item_content2 = $(R.id.item_content2);
        private final ImageView iv_select = $(R.id.iv_select);
        private final LinearLayout ll_line2 = $(R.id.ll_line2);
        private final LinearLayout ll_line1 = $(R.id.ll_line1);

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
