/*
 * A RecyclerView adapter that lists TTS text entries, each showing its text and a local time
 * converted from its play time. Taps on a row, its edit button or its delete button go to the
 * registered listener, along with the position, the item and an operation code. contentType is the
 * view type of every row, and the layout is fixed when a holder is created. Only TYPE_COMMON shows
 * the edit and delete controls; any other value hides them.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.model.network.TtsTextResponse
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.util.AntiShake

class SimpleTextAdapter (var texts: ArrayList<TtsTextResponse.TtsText.Tts> = ArrayList()):RecyclerView.Adapter<SimpleTextAdapter.ViewHolder>() {
    private var itemClickListener:OnItemClickListener? = null
    /**
     * getItemViewType returns this for every position, so all rows share one layout variant.
     */
    var contentType = TYPE_COMMON

    companion object {
        //历史输入类型
        @JvmStatic val TYPE_HISTORY = 1
        @JvmStatic val TYPE_COMMON = 2
        /**
         * Operation codes sent to onItemClick: PUT for a row tap, DEL for the delete button and
         * EDIT for the edit button.
         */
        @JvmStatic val OPERATE_PUT = 17
        @JvmStatic val OPERATE_DEL = 18
        @JvmStatic val OPERATE_EDIT = 19
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_input, parent,false)
        val del = view.findViewById<ImageButton>(R.id.ib_content_del)
        // Visibility is set once per holder from viewType, and the two label views below copy
        // their buttons' visibility.
        del.visibility = if (viewType == TYPE_COMMON) View.VISIBLE else View.GONE
        val edit = view.findViewById<ImageButton>(R.id.ib_content_edit)
        edit.visibility = if (viewType == TYPE_COMMON) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_content_del).visibility = del.visibility
        view.findViewById<View>(R.id.tv_content_edit).visibility = edit.visibility
        return ViewHolder(view)
    }

    override fun getItemCount() = texts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val text = texts[position]
            holder.setText(text.ttsText)
            // play_time is stored as UTC and shown after TimeUtils.utc2Local converts it.
            val time: String = TimeUtils.utc2Local(text.play_time)
            holder.setTime(time)
            //使用antishake对象区分item内部的控件
            holder.itemView.setOnClickListener {
                // When check returns true for this view's id, the tap is dropped; otherwise the
                // listener, if set, is called.
                if (AntiShake.instance().check(it.id)) return@setOnClickListener
                itemClickListener?.onItemClick(position,text, OPERATE_PUT)
            }
            holder.itemView.findViewById<ImageButton>(R.id.ib_content_edit).setOnClickListener {
                if (AntiShake.instance().check(it.id)) return@setOnClickListener
                itemClickListener?.onItemClick(position,text, OPERATE_EDIT)
            }
            holder.itemView.findViewById<ImageButton>(R.id.ib_content_del).setOnClickListener {
                if (AntiShake.instance().check(it.id)) return@setOnClickListener
                itemClickListener?.onItemClick(position,text, OPERATE_DEL)
            }
        } catch (e: Exception) {
            // Any exception while binding, such as a position outside texts, is printed and stops
            // binding at that step.
            e.printStackTrace()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up on first access, then reused for the holder's lifetime.
         */
        val content: TextView by lazy { itemView.findViewById(R.id.text1) as TextView }
        val timeView: TextView by lazy { itemView.findViewById(R.id.tv_time) as TextView }
        fun setText(text: String) {
            content.text = text
        }
        fun setTime(time: String){
            timeView.text = time
        }
    }

    override fun getItemViewType(position: Int): Int = contentType

    interface OnItemClickListener {
        /**
         * operateType is one of the OPERATE_ codes.
         */
        fun onItemClick(position:Int, text:TtsTextResponse.TtsText.Tts,operateType:Int)
    }
}
