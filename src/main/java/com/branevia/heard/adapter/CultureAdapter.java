/*
 * Shows culture entries as cards with a fixed poster image, subject name, description and item
 * count; tapping a card opens SeriseListActivityClassify for that entry. The intent carries the
 * subject name twice, the id as a string, 0L and the entry's poster at s500 size, and is started
 * from the adapter's context.
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseListActivityClassify;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.CultureResponse;

import java.util.List;

public class CultureAdapter extends BaseQuickAdapter<CultureResponse.DataBean, BaseViewHolder> {

    public CultureAdapter(int layoutResId, @Nullable List<CultureResponse.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CultureResponse.DataBean item) {
        // Source and placeholder are both the bundled img_zennetra resource, so every card shows
        // the same picture whatever the item.
        ImageLoadUtils.loadImage(mContext, R.mipmap.img_zennetra,
                (ImageView) helper.getView(R.id.iv_poster), R.mipmap.img_zennetra);

        // The count is followed by a unit; for example, a count of 5 shows 5个.
        helper.setText(R.id.tv_title, item.getSubName())
                .setText(R.id.tv_descr, item.getDescr())
                .setText(R.id.tv_count, item.getCount() + "个");

        helper.getView(R.id.cv_view).setOnClickListener(v -> {
            // The id goes through String.valueOf, so a numeric id such as 42 arrives as "42".
            Intent intent = SeriseListActivityClassify.initIntent(
                    mContext, item.getSubName(), String.valueOf(item.getId()),
                    item.getSubName(), 0L, PictureQuality.s500(item.getPoster()));
            mContext.startActivity(intent);
        });
    }
}
