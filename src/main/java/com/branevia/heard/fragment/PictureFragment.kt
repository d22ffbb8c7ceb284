/*
 * Shows one image that is replaced whenever a ChangePic event arrives on the EventBus. The
 * fragment listens only between onStart and onStop, so events posted while it is stopped never
 * reach it. Each event's pic goes through PictureQuality.s100 and is loaded as a round icon.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangePic
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.PictureQuality
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The picture page of the listening screen: shows the poster of what the speaker plays, as
 * OpenedListenFragment posts it with ChangePic.
 */
class PictureFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_picture, container, false)

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before super.onStop, mirroring the registration after super.onStart.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePic(event: ChangePic) {
        // Returns without loading when there is no view or no iv_picture in it.
        val image = view?.findViewById<ImageView>(R.id.iv_picture) ?: return
        // A null pic becomes an empty string, so s100 always gets a non-null String.
        ImageLoadUtils.loadRoundIcon(context, PictureQuality.s100(event.pic ?: ""), image)
    }
}
