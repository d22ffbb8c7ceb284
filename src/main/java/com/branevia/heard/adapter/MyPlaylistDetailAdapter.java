/*
 * Binds each resource of a playlist to a row showing its name and its duration formatted by
 * TimeUtils.secToTime. The static edit mode of PlaylistDetailActivity is read only inside convert,
 * so after the mode changes the rows must be rebound before their controls switch. The add button
 * and the menu's first action both cast the hosting context to SendMessageCommunitor and send
 * Res2List.to(item). The host context must therefore implement that interface. A row tap and the
 * menu's second action both open DetailWebActivity with a URL built from the resource id.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PlaylistDetailActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;

import kotlin.Unit;

public class MyPlaylistDetailAdapter extends BaseQuickAdapter<ResBean.ItemsBean, BaseViewHolder> {
    public MyPlaylistDetailAdapter(int layoutResId, @Nullable List<ResBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBean.ItemsBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, TimeUtils.secToTime(item.getDuration()));
        // Opens PushToAudioActivity for this resource id, but this only works when iv_push is
        // visible.
        helper.getView(R.id.iv_push).setOnClickListener(v -> {
            mContext.startActivity(PushToAudioActivity.initIntent(mContext, item.getRes_id()));
        });
        helper.getView(R.id.iv_more).setOnClickListener(v -> {
            // The callbacks return Unit.INSTANCE because they are Kotlin function types called
            // from Java and must give back a value.
            DialogKt.showResMoreMenu(mContext,
                    BeanExtensionsKt.asBaseRes(item),
                    () -> {
                        ((SendMessageCommunitor) mContext).sendMsg(Res2List.to(item));
                        return Unit.INSTANCE;
                    },
                    () -> {
                        // The URL is plain concatenation: for res id 42 it is RES_DETIAL_PREFIX +
                        // "42" + RES_COMMENT_END.
                        mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + item.getRes_id() + URLHelper.RES_COMMENT_END
                                , item.getName()
                                , String.valueOf(item.getRes_id())
                                , "day_list"));
                        return Unit.INSTANCE;
                    },
                    true,
                    true);
        });
        helper.getView(R.id.iv_add).setOnClickListener(v -> {
            ((SendMessageCommunitor) mContext).sendMsg(Res2List.to(item));
        });

        // setGone(id, true) shows the view. In edit mode only the checkbox shows; otherwise add
        // and more show with their words. The push icon is always hidden.
        helper.setGone(R.id.iv_add, !PlaylistDetailActivity.getEditMode())
                .setGone(R.id.tv_playlist_item_add, !PlaylistDetailActivity.getEditMode())
                .setGone(R.id.cb, PlaylistDetailActivity.getEditMode())
                .setGone(R.id.iv_push, false)
                .setGone(R.id.iv_more, !PlaylistDetailActivity.getEditMode())
                .setGone(R.id.tv_playlist_item_more, !PlaylistDetailActivity.getEditMode());

        // The old listener is detached before setChecked. Otherwise, restoring state on a recycled
        // checkbox would fire it and write the value into the item that was bound to this view
        // before.
        CheckBox cb = helper.getView(R.id.cb);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.isSelect());
        // Each change is stored in the item, so the selection survives scrolling and rebinding.
        cb.setOnCheckedChangeListener((compoundButton, b) -> item.setSelect(b));

        // This leads to the same page as the menu's second action.
        helper.itemView.setOnClickListener(view -> {
            mContext.startActivity(DetailWebActivity.initIntent(mContext
                    , URLHelper.RES_DETIAL_PREFIX + item.getRes_id() + URLHelper.RES_COMMENT_END
                    , item.getName()
                    , String.valueOf(item.getRes_id())
                    , "day_list"));
        });
    }
}
