/*
 * Binds each borrowed channel record to a row and lets the user return the borrow. A row shows the
 * channel name, the amount with a 元 suffix, a cleaned start time, and either the days borrowed or
 * the last played resource. The return button asks for confirmation and then sends a borrowReturn
 * request with the record id. On success it shows a toast, resets the locally stored record's last
 * timestamp, clears ChannelResData and posts a ReturnBorrow event. Tapping the row opens
 * SeriseDetailActivity for that channel.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.eventbus.ReturnBorrow;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.MyBorrowResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBorrowAdapter extends BaseQuickAdapter<MyBorrowResponse.DataBean, BaseViewHolder> {
    public MyBorrowAdapter(int layoutResId, @Nullable List<MyBorrowResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBorrowResponse.DataBean item) {
        // The time text drops the ISO separators, so a value shaped like yyyy-MM-ddTHH:mm:ssZ is
        // shown as yyyy-MM-dd HH:mm:ss.
        helper.setText(R.id.tv_name, item.getChannel_name())
                .setText(R.id.tv_money, item.getBorrow_money() + "元")
                .setText(R.id.tv_start_time, "开始时间:" + item.getCreate_time().replace("T", " ").replace("Z", ""))
                .setText(R.id.tv_borrow_day, "已借听" + item.getBorrow_days() + "天");
        // Both texts write to tv_borrow_day, so when a last played name exists it replaces the
        // days-borrowed text.
        if (!item.getLast_play_res_name().isEmpty()) {
            helper.setText(R.id.tv_borrow_day, "听至:" + item.getLast_play_res_name());
        }
        // The listener is set again on every bind, so a recycled row always returns the item it
        // currently shows.
        helper.getView(R.id.tv_return).setOnClickListener(v -> new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否归还？")
                .setPositiveButton("确定", (dialog, which) -> {
                    returnBorrow(item);
                })
                .setNegativeButton("取消", null)
                .create()
                .show());
        ImageLoadUtils.loadRoundIcon(mContext, item.getPoster(), helper.getView(R.id.iv_logo));
        helper.getView(R.id.cl_item).setOnClickListener(view -> {
            // The channel id goes in under the extra key channelId.
            Intent intent = new Intent(MyBorrowAdapter.this.mContext, SeriseDetailActivity.class);
            intent.putExtra("channelId", item.getChannel_id());
            MyBorrowAdapter.this.mContext.startActivity(intent);
        });
    }

    /**
     * Runs only after the user confirms in the dialog.
     */
    private void returnBorrow(MyBorrowResponse.DataBean item) {
        Request.request(HttpUtil.pay().borrowReturn(String.valueOf(item.getId())), "借听归还", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse response) {
                // Only a true ret runs the success steps; otherwise nothing happens in this
                // callback.
                if (response.getRet()) {
                    Toast.makeText(mContext, "归还成功", Toast.LENGTH_SHORT).show();
                    // The stored record is looked up by channel id and may be null when no local
                    // copy exists, so the timestamp reset is skipped in that case.
                    ResBean dataFromDB = ResBean.getDataFromDB(item.getChannel_id());
                    if (dataFromDB != null) {
                        dataFromDB.setTimestampLast("0");
                    }
                    ChannelResData.clear();
                    // The adapter does not remove the returned row itself; subscribers to
                    // ReturnBorrow get the chance to react.
                    EventBus.getDefault().post(new ReturnBorrow());
                }
            }

            @Override
            public void over(boolean b) {

            }
        });
    }
}
