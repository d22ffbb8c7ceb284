/*
 * A plain RecyclerView adapter for a fixed list of recorded topics. onBindViewHolder takes the
 * topic at the position, lets the holder fill in the name, description, count and poster, and
 * wires row taps and more-button taps to the adapter's two callbacks. Both callbacks start as
 * no-ops and can be set one at a time or together through onClick. The showMore flag is fixed at
 * construction and shows or hides the more controls on all rows.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.model.network.RecordTopic

class RecordTopicListAdapter @JvmOverloads constructor(
        val data: List<RecordTopic> = mutableListOf(),
        private val showMore: Boolean = true
) : RecyclerView.Adapter<RecordTopicListAdapter.RecordTopicViewHolder>() {
    var onItemClick: (topic: RecordTopic) -> Unit = {}
    var onMoreClick: (topic: RecordTopic) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordTopicViewHolder {
        return RecordTopicViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_record_topic, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecordTopicViewHolder, position: Int) {
        val topic = data[position]
        holder.showMore(showMore)
        holder.setTopic(topic)
        // Listeners are set again on each bind, so a recycled holder reports the topic it now
        // shows. The callback property is read at tap time, so later replacements take effect.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(topic)
        }
        holder.onMoreClick {
            onMoreClick.invoke(topic)
        }
    }

    /**
     * Replaces both callbacks, and an omitted argument resets that callback to a no-op.
     */
    fun onClick(onItemClick: (topic: RecordTopic) -> Unit = {},
                onMoreClick: (topic: RecordTopic) -> Unit = {}) {
        this.onItemClick = onItemClick
        this.onMoreClick = onMoreClick
    }

    class RecordTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setTopic(topic: RecordTopic) {
            itemView.findViewById<TextView>(R.id.tv_topic_item_name)
                    .text = topic.channelName
            itemView.findViewById<TextView>(R.id.tv_topic_item_desc)
                    .text = topic.descr
            itemView.findViewById<TextView>(R.id.tv_topic_item_count)
                    .text = if (topic.count > 0) "${topic.count}集" else "暂无资源"
            itemView.findViewById<ImageView>(R.id.tv_topic_pic)
                    .loadRoundIcon(topic.poster)
        }

        fun onMoreClick(onMoreClick: () -> Unit) {
            itemView.findViewById<ImageView>(R.id.iv_record_topic_more)
                    .setOnClickListener {
                        onMoreClick.invoke()
                    }
        }

        fun showMore(showMore: Boolean) {
            itemView.findViewById<ImageView>(R.id.iv_record_topic_more)
                    .visibility = if (showMore) View.VISIBLE else View.GONE
            // Only the image gets the click listener in onMoreClick; this text view only follows
            // the visibility.
            itemView.findViewById<View>(R.id.tv_record_topic_more).visibility = if (showMore) View.VISIBLE else View.GONE
        }
    }
}
