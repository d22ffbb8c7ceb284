/*
 * A click listener for SeriseDetailAdapter rows. When built, it captures the adapter, a flag, the
 * row's item, its holder and a string. On a click it hands all five, plus the clicked view, to
 * SeriseDetailAdapter._lambda$convert$1. Only the view is read at click time, so every other value
 * is the one held when the listener was created.
 */
package com.branevia.heard.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.model.network.ResBean;

public final class _$$Lambda$SeriseDetailAdapter$3n1JjcPnEm_IMyqF6Kk5OG8mAJA implements View.OnClickListener {
    private final SeriseDetailAdapter adapter;
    private final boolean flag;
    private final ResBean.ItemsBean item;
    private final BaseViewHolder holder;
    private final String text;

    public _$$Lambda$SeriseDetailAdapter$3n1JjcPnEm_IMyqF6Kk5OG8mAJA(SeriseDetailAdapter seriseDetailAdapter, boolean z, ResBean.ItemsBean itemsBean, BaseViewHolder baseViewHolder, String str) {
        this.adapter = seriseDetailAdapter;
        this.flag = z;
        this.item = itemsBean;
        this.holder = baseViewHolder;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SeriseDetailAdapter._lambda$convert$1(this.adapter, this.flag, this.item, this.holder, this.text, view);
    }
}
