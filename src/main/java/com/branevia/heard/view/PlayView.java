package com.branevia.heard.view;

import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.model.Song;

/** A screen that plays resources on the phone: it takes a fetched resource's details and names the song playing. */
public interface PlayView extends AppView {
    void getResDetailSuccess(ResBean.ItemsBean dataBean);
    Song getCurrentSong();
}
