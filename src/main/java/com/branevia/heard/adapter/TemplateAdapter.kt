/*
 * Lists templates as cards, giving the template whose id equals User.template() its own view type
 * so that only its holder is built raised, enlarged and labelled. Callers fill the public
 * templates list and notify the adapter themselves. A tap stores the new choice and clears
 * HomeDataBean, but only when the choice changed. Every tap then rebinds all rows, posts ChangeOrg
 * on the default EventBus and calls the optional item listener. Each holder also loads the
 * template's poster as its card background, cancelling any earlier load first.
 */
package com.branevia.heard.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.listner.OnItemClickListener
import com.branevia.heard.model.network.HomeDataBean
import com.branevia.heard.model.network.Template
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.shared.User

import org.greenrobot.eventbus.EventBus

/**
 * The template equal to User.template() gets view type 1, and its holder is built raised and
 * enlarged and marked 当前模板.
 */
class TemplateAdapter : RecyclerView.Adapter<TemplateAdapter.ViewHolder>() {

    /**
     * Public and mutable, with no notify of its own, so changes need a notify from the caller.
     */
    val templates = arrayListOf<Template>()
    private var onItemClickListener: OnItemClickListener<Template>? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener<Template>) {
        onItemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_template, parent, false)
        )
        // Selection styling is applied only when a holder is created. Since the current template
        // has its own view type, a selected holder is not reused for a plain row, and a plain one
        // is not reused for the current template.
        if (viewType == 1)
            holder.setSelected()
        return holder
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val template = templates[position]
        holder.setData(template)
        holder.itemView.setOnClickListener {
            // Only a changed choice is saved and clears HomeDataBean; tapping the current template
            // skips both.
            if(User.template() != templates[position].id){
                User.editTemplate(templates[position].id)
                HomeDataBean.clear()
            }
            // Rebinding everything makes getItemViewType run again, so the raised card moves to
            // the new choice. The event and the listener still fire on every tap.
            notifyDataSetChanged()
            EventBus.getDefault().post(ChangeOrg())
            onItemClickListener?.onItemClick(position, templates[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 1 only for the current template; every other row gets 0.
        return if (templates[position].id == User.template()) 1 else 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var posterTarget: SimpleTarget<Bitmap>? = null

        fun setData(template: Template) {
            // isBlank() != false is true when nickName is null or blank, so a nickName of "  "
            // falls back to name.
            val name = if (template.nickName?.isBlank() != false) template.name
            else template.nickName
            itemView.findViewById<TextView>(R.id.tv_template_title)
                .text = name
            itemView.findViewById<TextView>(R.id.tv_template_desc)
                .text = template.descr
            val layout = itemView.findViewById<ConstraintLayout>(R.id.cl_template)
            ImageLoadUtils.loadImage(
                itemView.context,
                PictureQuality.s100(template.icon),
                itemView.findViewById<ImageView>(R.id.iv_template)
            )
            // Cancels this holder's earlier poster load, so a late bitmap from a recycled row does
            // not land on the new one.
            Glide.with(itemView.context).clear(posterTarget)
            // The default background shows until the new poster arrives, and stays if it never
            // does.
            layout.setBackgroundResource(R.drawable.img_primaryschool)
            // The target is kept so the next setData on this holder can clear it.
            posterTarget = Glide.with(itemView.context)
                .asBitmap()
                .load(PictureQuality.s500(template.poster))
                .apply(RequestOptions().placeholder(R.drawable.img_primaryschool))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val drawable = BitmapDrawable(resource)
                        layout.background = drawable
                    }
                })
        }

        /**
         * Called only from onCreateViewHolder for view type 1, and never undone, which the
         * separate view type allows.
         */
        internal fun setSelected() {
            with(itemView as CardView) {
                // Raises the card with a larger shadow.
                cardElevation = 16f
                // The selected card is drawn 5% larger, and says so in words.
                scaleX = 1.05f
                scaleY = 1.05f
                findViewById<View>(R.id.tv_template_current).visibility = View.VISIBLE
            }
        }
    }
}
