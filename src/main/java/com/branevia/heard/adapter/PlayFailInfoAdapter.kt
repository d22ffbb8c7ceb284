package com.branevia.heard.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.branevia.heard.model.network.FailInfo

/**
 * Rows of the play-failure dialog: each failure's title above its message.
 */
class PlayFailInfoAdapter(private val failInfo: List<FailInfo>) :
    RecyclerView.Adapter<PlayFailInfoAdapter.FailInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FailInfoViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val title = TextView(context).apply {
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        val msg = TextView(context).apply {
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (12 * density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(msg)
        }
        return FailInfoViewHolder(row, title, msg)
    }

    override fun getItemCount(): Int = failInfo.size

    override fun onBindViewHolder(holder: FailInfoViewHolder, position: Int) {
        holder.title.text = failInfo[position].title
        holder.msg.text = failInfo[position].msg
    }

    class FailInfoViewHolder(row: LinearLayout, val title: TextView, val msg: TextView) :
        RecyclerView.ViewHolder(row)
}
