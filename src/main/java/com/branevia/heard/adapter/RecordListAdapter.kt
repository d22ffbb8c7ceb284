/*
 * Displays a list of records, each showing its name, duration and round poster, in one of two
 * modes. In normal mode a row tap calls the item callback, a poster tap plays the record, and the
 * more icon opens its menu. In select mode a row tap toggles the record in selectItems, and the
 * checkbox replaces the play views. The mode and selection methods change the shared state and
 * then call notifyDataSetChanged, so every visible row rebinds through onBindViewHolder.
 */
package com.branevia.heard.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.branevia.heard.R
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.TimeUtils
import kotlinx.android.synthetic.main.adapter_record.view.*

class RecordListAdapter @JvmOverloads constructor(
        val data: List<ResBean.ItemsBean> = ArrayList()
) : RecyclerView.Adapter<RecordListAdapter.RecordTopicViewHolder>() {

    // Membership is tested by equals through contains and remove, so two equal items count as one
    // selection.
    var selectItems = arrayListOf<ResBean.ItemsBean>()
        private set
    var inSelectMode: Boolean = false
        private set

    private var onItemClick: (item: ResBean.ItemsBean) -> Unit = {}
    private var onMoreClick: (item: ResBean.ItemsBean) -> Unit = {}

    private var onSelectChange: (position: Int, selectItems: ArrayList<ResBean.ItemsBean>) -> Unit =
            { _: Int, _: ArrayList<ResBean.ItemsBean> ->
            }

    private var onStateChange: (inSelectMode: Boolean) -> Unit = {}
    private var playListener: (item: ResBean.ItemsBean) -> Unit = {}


    override fun getItemCount() = data.size


    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecordTopicViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_record, parent, false)
        return RecordTopicViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecordTopicViewHolder, position: Int) {
        val record = data[position]
        // selectMode runs before setTopic and onMoreClick, and those calls re-attach the poster
        // and more listeners it just cleared. The inSelectMode guards in the lambdas below keep
        // those listeners inert while selecting.
        holder.selectMode(inSelectMode)
        holder.setTopic(record) {
            if (!inSelectMode) playListener(record)
        }
        holder.setSelect(selectItems.contains(record))
        holder.itemView.setOnClickListener {
            if (!inSelectMode) {
                onItemClick(record)
            } else {
                // Toggles membership: an item already selected is removed, otherwise it is added.
                if (selectItems.contains(record)) selectItems.remove(record) else selectItems.add(record)
                // position is the one captured when this row was bound, not re-read at tap time.
                onSelectChange(position, selectItems)
                // Rebinds every row so each checkbox matches selectItems again.
                notifyDataSetChanged()
            }
        }
        holder.onMoreClick { if (!inSelectMode) onMoreClick(record) }
    }


    // Replaces all three callbacks at once, so any callback left out is reset to a no-op.
    fun onClick(onItemClick: (ResBean.ItemsBean) -> Unit = {},
                onPlay: (ResBean.ItemsBean) -> Unit = {},
                onMoreClick: (ResBean.ItemsBean) -> Unit = {}
    ) {
        this.onItemClick = onItemClick
        this.onMoreClick = onMoreClick
        this.playListener = onPlay
    }


    fun onSelectChange(onChange: (position: Int, selectItems: ArrayList<ResBean.ItemsBean>) -> Unit,
                       onStateChange: (inSelectMode: Boolean) -> Unit = {}
    ) {
        onSelectChange = onChange
        this.onStateChange = onStateChange
    }


    fun enterSelectMode() {
        // The callback runs before the flag flips, so a listener reading inSelectMode still sees
        // false.
        onStateChange(true)
        inSelectMode = true
        notifyDataSetChanged()
    }


    fun exitSelectMode() {
        onStateChange(false)
        // The selection is cleared without calling onSelectChange.
        selectItems.clear()
        inSelectMode = false
        notifyDataSetChanged()
    }


    // false empties the selection and true selects every record in data; neither case calls
    // onSelectChange.
    fun selectAll(selectAll: Boolean) {
        selectItems.clear()
        if (selectAll) {
            selectItems.addAll(data)
        }
        notifyDataSetChanged()
    }

    class RecordTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These lambdas are kept so selectMode can re-attach the click listeners after clearing
         * them.
         */
        private var moreClick: () -> Unit = {}
        private var play: () -> Unit = {}

        @SuppressLint("SetTextI18n")
        fun setTopic(record: ResBean.ItemsBean, onPlay: () -> Unit = {}) {
            play = onPlay
            itemView.tv_record_item_name.text = record.name
            itemView.tv_record_item_duration.text = "时长: ${TimeUtils.secToTime(record.duration)}"
            // A null poster is passed on as an empty string.
            itemView.iv_record_pic.loadRoundIcon(record.poster ?: "")
            itemView.iv_record_pic.setOnClickListener { play() }
            // The checkbox ignores taps, so they reach itemView, whose listener does the toggling.
            itemView.cb_record_item_select.isClickable = false
        }


        fun onMoreClick(onMoreClick: () -> Unit) {
            moreClick = onMoreClick
            itemView.iv_record_menu_more.setOnClickListener { onMoreClick() }
        }


        fun selectMode(inSelectMode: Boolean) {
            itemView.cb_record_item_select.visibility = if (inSelectMode) VISIBLE else GONE
            itemView.iv_record_play.visibility = if (inSelectMode) GONE else VISIBLE
            // The play label follows the play icon's visibility.
            itemView.tv_record_play.visibility = itemView.iv_record_play.visibility
            itemView.iv_record_menu_more.setOnClickListener(if (inSelectMode) null else OnClickListener { moreClick() })
            itemView.iv_record_pic.setOnClickListener(if (inSelectMode) null else OnClickListener { play() })
        }


        fun setSelect(select: Boolean) {
            itemView.cb_record_item_select.isChecked = select
        }
    }
}
