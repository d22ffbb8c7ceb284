/*
 * Inflates a four-item menu into this layout and sends each item's click to a callback supplied
 * through menu(). Until menu() is called, every callback is an empty lambda, so clicks do nothing.
 * Assigning inCollPage switches the collection item between two labels and top icons. The
 * listeners read the callback fields at click time rather than capturing them, so menu() can be
 * called before or after inflation.
 */
package com.branevia.heard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.branevia.heard.R

class BottomMenu : LinearLayout {

    private var playMenu : ()->Unit = {}
    private var pushMenu : ()->Unit = {}
    private var shareMenu : ()->Unit = {}
    private var collMenu : ()->Unit = {}

    /**
     * The initial false never runs swichPage, so the collection item shows whatever the layout
     * defines until the property is first assigned.
     */
    var inCollPage : Boolean = false

        set(value) {
            field = value
            swichPage()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu,this,true)

        findViewById<TextView>(R.id.tv_menu_add_to_local).setOnClickListener { playMenu() }
        findViewById<TextView>(R.id.tv_menu_push_to_speaker).setOnClickListener { pushMenu() }
        findViewById<TextView>(R.id.tv_menu_share).setOnClickListener { shareMenu() }
        findViewById<TextView>(R.id.tv_menu_add_to_coll).setOnClickListener { collMenu() }

    }

    private fun swichPage(){

        if(inCollPage){
            findViewById<TextView>(R.id.tv_menu_add_to_coll).text = "取消收藏"
            findViewById<TextView>(R.id.tv_menu_add_to_coll).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_icon_qxsc, 0, 0)
        }else{
            findViewById<TextView>(R.id.tv_menu_add_to_coll).text = "添加收藏"
            findViewById<TextView>(R.id.tv_menu_add_to_coll).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_icon_sc, 0, 0)
        }

    }

    /**
     * Each argument replaces its callback, and an omitted one resets to empty, so a second call
     * discards handlers set earlier.
     */
    @JvmOverloads
    fun menu(play : ()->Unit = {},push : ()->Unit = {},share : ()->Unit = {},coll : ()->Unit = {}){
            this.playMenu = play
            this.pushMenu = push
            this.shareMenu = share
            this.collMenu = coll
    }

}
