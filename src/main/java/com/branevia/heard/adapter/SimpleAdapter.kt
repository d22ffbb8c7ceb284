/*
 * Generic list adapter that binds each map row by copying item[form[i]] into the view with id
 * to[i], so form and to are parallel arrays. The secondary constructor turns any list of T into
 * those maps with parse. setChoose marks one position, and each bind shows the view selResId only
 * on that row.
 */
package com.branevia.heard.adapter

import android.support.annotation.IdRes
import android.support.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SimpleAdapter<T>(@LayoutRes layoutRes: Int, datas: List<Map<String, String>>, val form: Array<String>, val to: IntArray, val itemClick:(Int,Map<String,String>)->Unit ={_,_->}) : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(layoutRes, datas) {

    constructor(@LayoutRes layoutRes: Int,datas: List<T>,parse: T.() -> Map<String, String>,form:Array<String>,to:IntArray,itemClick:(Int,Map<String,String>)->Unit ={_,_->})
            :this(layoutRes,datas.map(parse),form,to,itemClick)

    override fun convert(helper: BaseViewHolder, item: Map<String, String>) {
        form.forEachIndexed { index, s -> helper.setText(to[index],item[s]) }
        helper.itemView.setOnClickListener {
            itemClick(helper.adapterPosition,item)
        }
        // The try stops an exception from setGone, for example one thrown before setChoose has set
        // selResId, from breaking the bind.
        try {
            helper.setGone(selResId,selectedItem == helper.adapterPosition)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private var selectedItem = -1

    @IdRes
    private var selResId:Int=0

    fun setChoose(selectedPosition:Int,@IdRes selResId:Int){
        val itemCount = itemCount
        if (selectedPosition < 0 || itemCount < selectedPosition) {
            return
        }
        selectedItem = selectedPosition
        this.selResId = selResId
        notifyDataSetChanged()

    }

}
