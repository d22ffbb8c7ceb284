/*
 * Shows a list of Commonly entries as rows of text, each row offering a whole-row click and, when
 * the adapter is built in edit mode, edit and delete buttons. onBindViewHolder takes the entry at
 * a position, sets its ttsText on the holder and wires the three row actions to the adapter's
 * callback fields. Those callbacks are stored by listener() and are read only when a click
 * happens, so listener() may be called before or after rows are bound. The holder keeps the icon
 * hidden until a text is set.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.model.network.Commonly

import java.util.ArrayList

class CommonlyAdapter(private val commonlyList: ArrayList<Commonly>, private val editMode: Boolean = false) : RecyclerView.Adapter<CommonlyAdapter.CommonlyGroupHolder>() {

    /**
     * Empty defaults mean a click does nothing until listener() replaces it.
     */
    private var clickListener: ((Commonly) -> Unit) = {}
    private var delListener: ((Commonly) -> Unit) = {}
    private var editListener: ((Commonly) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonlyGroupHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_commonly, parent, false)
        return CommonlyGroupHolder(view)
    }

    override fun getItemCount(): Int {
        return commonlyList.size
    }

    /**
     * For a non-null entry the click handlers are set again on every bind, so a recycled holder
     * fires for the entry it now shows, not the one it showed before.
     */
    override fun onBindViewHolder(holder: CommonlyGroupHolder, position: Int) {
        val item = commonlyList[position]
        holder.showEdit(item != null && editMode)

        if (item != null) {
            holder.setCommonly(item.ttsText)
            holder.itemView.setOnClickListener { clickListener.invoke(item) }
            holder.delCommonly { delListener.invoke(item) }
            holder.editCommonly { editListener.invoke(item) }
        }
    }

    class CommonlyGroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once, on first use; the init block's access to commonlyIcon
         * triggers that lookup while the holder is being built.
         */
        private val commonlyText: TextView by lazy { itemView.findViewById(R.id.tv_commonly_text) as TextView }
        private val commonlyIcon: ImageView by lazy { itemView.findViewById(R.id.iv_icon_commonly) as ImageView }
        private val commonlyDel: ImageView by lazy { itemView.findViewById(R.id.iv_commonly_delete) as ImageView }
        private val commonlyEdit: ImageView by lazy { itemView.findViewById(R.id.iv_commonly_edit) as ImageView }

        init {
            commonlyIcon.visibility = View.GONE
        }

        fun setCommonly(name: String) {
            commonlyText.text = name
            // The icon hidden in init becomes visible only once the row has text.
            commonlyIcon.visibility = View.VISIBLE
        }

        fun delCommonly(click: () -> Unit = {}) {
            commonlyDel.setOnClickListener { click.invoke() }
        }

        fun editCommonly(click: () -> Unit = {}) {
            commonlyEdit.setOnClickListener { click.invoke() }
        }

        /**
         * Edit and delete buttons always share one visibility, and their words follow them.
         */
        fun showEdit(isShow: Boolean) {
            commonlyEdit.visibility = if (isShow) View.VISIBLE else View.GONE
            commonlyDel.visibility = if (isShow.not()) View.GONE else View.VISIBLE
            itemView.findViewById<View>(R.id.tv_commonly_edit).visibility = commonlyEdit.visibility
            itemView.findViewById<View>(R.id.tv_commonly_delete).visibility = commonlyDel.visibility
        }
    }

    /**
     * An omitted argument resets that action to a no-op, so each call replaces all three
     * callbacks.
     */
    fun listener(clickItem: (Commonly) -> Unit = {}, delItem: (Commonly) -> Unit = {}, editItem: (Commonly) -> Unit = {}) {
        clickListener = clickItem
        delListener = delItem
        editListener = editItem
    }
}
