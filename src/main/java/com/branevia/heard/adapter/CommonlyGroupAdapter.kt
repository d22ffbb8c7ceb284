/*
 * Displays a list of CommonlyGroup entries with name and poster, and marks at most one row as
 * selected. selectedIndex is the shared state: binding reads it to style each row, and tapping
 * another row moves it, redraws the old and new rows, then passes the tapped group to the callback
 * set through listener.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.model.network.CommonlyGroup
import com.branevia.heard.utils.image.ImageLoadUtils
import java.util.ArrayList

class CommonlyGroupAdapter(private val commonlyGroupList: ArrayList<CommonlyGroup>,
                           private val column: Int = 4) : RecyclerView.Adapter<CommonlyGroupAdapter.CommonlyGroupHolder>() {
    /**
     * Starts at 0, so the first row looks selected before any tap, with no callback fired for it.
     */
    var selectedIndex = 0
        private set
    /**
     * A no-op by default, so taps before listener is called still move the selection.
     */
    private var openListener: (CommonlyGroup) -> Unit = {}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonlyGroupHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_commonly_group, parent, false)
        return CommonlyGroupHolder(view, column)
    }

    override fun getItemCount() = commonlyGroupList.size

    override fun onBindViewHolder(holder: CommonlyGroupHolder, position: Int) {
        val group = commonlyGroupList[position]
        if (null != group) {
            holder.setGroup(group.name, group.poster)
            holder.setSelect(selectedIndex == position)
            holder.itemView.setOnClickListener {
                // Tapping the already selected row does nothing; e.g. with selectedIndex 0 and a
                // tap on position 2, rows 0 and 2 are rebound and the listener gets group 2.
                if (selectedIndex != position) {
                    notifyItemChanged(selectedIndex)
                    selectedIndex = position
                    notifyItemChanged(selectedIndex)
                    openListener(group)
                }
            }
        }
    }

    fun listener(openGroup: (commonlyGroup: CommonlyGroup) -> Unit) {
        this.openListener = openGroup
    }

    class CommonlyGroupHolder(itemView: View, column: Int) : RecyclerView.ViewHolder(itemView) {
        private val groupName by lazy { itemView.findViewById<View>(R.id.tv_commonly_group_name) as TextView }
        private val groupPoster by lazy { itemView.findViewById<View>(R.id.iv_commonly_group_poster) as ImageView }

        fun setGroup(name: String, poster: String) {
            groupName.text = name
            ImageLoadUtils.loadImage(itemView.context, poster, groupPoster)
        }

        fun setSelect(isSelect: Boolean) {
            // Both branches set background and text colour, so a recycled view never keeps another
            // row's styling.
            itemView.setBackgroundResource(if (isSelect) R.color.f2 else R.color.white)
            groupName.setTextColor(itemView.context.resources.getColor(if (isSelect) R.color.three else R.color.six))
        }
    }
}
