/*
 * Binds each culture category item to a row showing its name, description, a count with a "个"
 * suffix and a round icon. Tapping the row opens the classified series list for that category.
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseListActivityClassify;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.CultureResponse;

import java.util.List;

/**
 * 国学
 */
public class CultureNewAdapter extends BaseQuickAdapter<CultureResponse.DataBean, BaseViewHolder>{

    public CultureNewAdapter(int layoutResId, @Nullable List<CultureResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CultureResponse.DataBean item) {
        helper.setText(R.id.tv_title_name,item.getSubName()).
               setText(R.id.tv_brief_introduction,item.getDescr()).
               setText(R.id.tv_updata_num,item.getCount() + "个");
        ImageLoadUtils.loadRoundIcon(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_img));
        // The click is set on the inner ll_item view, not on itemView, so only taps inside that
        // layout open the list.
        helper.getView(R.id.ll_item).setOnClickListener(view -> {
            // The sub-name is passed twice, the numeric id is turned into a string, and the poster
            // URL is passed through PictureQuality.s500 before it goes to the series list screen.
            Intent intent = SeriseListActivityClassify.initIntent(
                    mContext,
                    item.getSubName(),
                    String.valueOf(item.getId()),
                    item.getSubName(),
                    0L,PictureQuality.s500(item.getPoster()));
            mContext.startActivity(intent);
        });
    }
}
