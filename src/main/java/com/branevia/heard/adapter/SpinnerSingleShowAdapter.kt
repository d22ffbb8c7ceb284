/*
 * Spinner adapter that shows each list element as the text returned by trans, placed in the
 * android.R.id.text1 view of a freshly inflated layout. With showSelect off, drop-down rows fall
 * back to BaseAdapter, which builds them through getView and the closed-view layout. With
 * showSelect on, the closed view is tinted and may show an arrow, and the drop-down row at
 * selectPosition is tinted apart from the rest.
 */
package com.branevia.heard.adapter

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.branevia.heard.R

class SpinnerSingleShowAdapter<T> @JvmOverloads constructor(private var context: Context, private var objects: ArrayList<T>,private val showSelect:Boolean=false, val trans:(org: T)->String ) : BaseAdapter() {

    /** The item text as Java callers hand it in. */
    interface InitData<T> {
        fun getData(data: T): String
    }

    /**
     * Wraps the Java callback in the lambda that the primary constructor stores as trans.
     */
    constructor(context: Context, objects: ArrayList<T>, showSelect: Boolean, initData: InitData<T>) :
            this(context, objects, showSelect, { data: T -> initData.getData(data) })

    private var selectPosition = 0
    private var viewLayout = R.layout.item_type_serise
    private var dropDownViewLayout = R.layout.item_type_serise_drop

    /**
     * Empties and refills the list passed to the constructor in place, so the caller's ArrayList
     * changes too; observers are not notified here.
     */
    fun updateItems(objects: List<T>){
        this.objects.clear()
        this.objects.addAll(objects)
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(viewLayout, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = trans(objects[position])

        if (showSelect){
            val tv = view.findViewById<TextView>(android.R.id.text1)
            if (tv != null) {
                tv.setTextColor(tv.context.resources.getColor(R.color.btn_2hour_color))
                // The arrow is left off only when the list holds exactly one item.
                val drawableRight = if (count == 1) null else tv.context.resources.getDrawable(R.mipmap.icon_dropdown)
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
            }
        }
        return view
    }

    @JvmOverloads
    fun setLayout(@LayoutRes viewLayout: Int, @LayoutRes dropDownViewLayout: Int = R.layout.item_type_serise_drop) {
        this.viewLayout = viewLayout
        this.dropDownViewLayout = dropDownViewLayout
    }

    fun setSelect(position: Int) {
        // Positions past the end clamp to size: with 3 items, 5 becomes 3, an index no row has, so
        // no drop-down row is highlighted; negative values are kept as given.
        selectPosition = if (position > objects.size) objects.size else position
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = objects[position]

    override fun getItemId(position: Int) = 0L

    override fun getCount() = objects.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (!showSelect){
            return super.getDropDownView(position, convertView, parent)
        }

        val view = LayoutInflater.from(context).inflate(dropDownViewLayout, parent, false)
        if (position == selectPosition){
            view.findViewById<TextView>(android.R.id.text1).setTextColor(context.resources.getColor(R.color.btn_2hour_color))
        }else{
            view.findViewById<TextView>(android.R.id.text1).setTextColor(context.resources.getColor(R.color.tv_stre_common))
        }

        view.findViewById<TextView>(android.R.id.text1).text = trans(objects[position])
        return view
    }
}
