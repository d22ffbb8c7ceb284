/*
 * Only shows the playlist_choose layout, and initData just calls the base class, so no data is
 * loaded here.
 */
package com.branevia.heard.activity

import android.os.Bundle
import com.branevia.heard.AActivity
import com.branevia.heard.R

class PlaylistChooseActivity : AActivity() {
    
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_playlist_choose)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }
    
}
