/*
 * Binds wallet top-up options to a BaseQuickAdapter list. Each row shows the card name and its
 * price followed by "元", and its container reflects the item's selected flag. A tap does not
 * change any selection here. It posts a ChooseAnotherMoney event carrying the row position, so any
 * change to the selected flags has to be made by whoever handles that event.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.ChooseAnotherMoney;
import com.branevia.heard.utils.rxjava.response.WalletUptoResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalletUptoAdapter extends BaseQuickAdapter<WalletUptoResponse.DataBean, BaseViewHolder> {

    public WalletUptoAdapter(@LayoutRes int layoutResId, @Nullable List<WalletUptoResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletUptoResponse.DataBean item) {

        // Both states are set because recycled rows would otherwise keep the previous item's
        // highlight.
        if (item.isSelected()) {
            helper.getView(R.id.ll_upto_money).setSelected(true);
        } else {
            helper.getView(R.id.ll_upto_money).setSelected(false);
        }


        helper.getView(R.id.ll_upto_money).setOnClickListener(v -> {

            // When AntiShake.check reports this tap for the view id, the tap is ignored and no
            // event is posted.
            if (AntiShake.instance().check(v.getId())) {
                return;
            }

            ChooseAnotherMoney anotherMoney = new ChooseAnotherMoney();
            // The position is read from the holder at click time, not captured at bind time.
            anotherMoney.position = helper.getPosition();
            EventBus.getDefault().post(anotherMoney);
        });

        // The price is joined with "元" before String.valueOf, so that call receives a String that
        // is already built.
        helper.setText(R.id.tv_tingbi, item.getCard_name())
                .setText(R.id.tv_money, String.valueOf(item.getPrice() + "元"));

    }
}
