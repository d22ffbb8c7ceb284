/*
 * Shows recently played resources as rows built from adapter_owner_recent_play, with the name as
 * text and the poster loaded rounded. Tapping a row opens DetailWebActivity with the detail URL,
 * the name and the id of that row's resource. setItemsBeanList only swaps the list reference, so
 * the counts and rows reflect the new list only after the caller notifies.
 */
package com.branevia.heard.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.model.bean.ResentPlayBean
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.utils.image.ImageLoadUtils

/**
 * The resources played lately on the phone, poster and name in a row; a tap opens the resource.
 */
class OwnerRecentPlayAdapter(
        private val context: Context,
        private var items: List<ResentPlayBean.ItemsBean>
) : RecyclerView.Adapter<OwnerRecentPlayAdapter.RecentPlayHolder>() {

    /** Replaces the rows; the caller notifies. */
    fun setItemsBeanList(list: List<ResentPlayBean.ItemsBean>) {
        // getItemCount and onBindViewHolder read this new list from now on.
        items = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecentPlayHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_owner_recent_play, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecentPlayHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.res_name
        ImageLoadUtils.loadRoundIcon(context, item.res_poster, holder.poster)
        // The listener is set on every bind, so a recycled row opens its current item rather than
        // an earlier one.
        holder.itemView.setOnClickListener {
            // The detail URL is URLHelper.RES_DETIAL_PREFIX followed by res_id.
            context.startActivity(DetailWebActivity.initIntent(context,
                    URLHelper.RES_DETIAL_PREFIX + item.res_id, item.res_name, item.res_id))
        }
    }

    class RecentPlayHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val poster: ImageView = view.findViewById(R.id.iv_recent_poster)
        val name: TextView = view.findViewById(R.id.tv_recent_name)
    }
}
