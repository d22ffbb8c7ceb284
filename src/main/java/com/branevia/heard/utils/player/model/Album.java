package com.branevia.heard.utils.player.model;

/**
 * An album of songs, as PlayManager.Callback#onAlbumListPrepared hands it on. The phone player
 * plays flat lists, so no album list is ever prepared and nothing reads an album.
 */
public class Album {
}
