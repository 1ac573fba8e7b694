package com.dk.loansmaket.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseFragment2;

public class MineFragment extends BaseFragment2 {
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @Override
    public int getLayoutId() {
        return R.layout.pager_my;
    }

    @Override
    public void initView() {
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgLeft.setImageResource(R.drawable.ic_launcher);
        imgRight.setImageResource(R.drawable.ic_launcher);
    }


    @OnClick({R.id.img_left, R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:

                break;
            case R.id.img_right:

                break;
        }
    }

}
