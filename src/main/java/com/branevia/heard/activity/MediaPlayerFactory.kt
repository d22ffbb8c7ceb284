/*
 * A lambda that returns a new MediaPlayer each time it is invoked.
 */
package com.branevia.heard.activity

import android.media.MediaPlayer

private val MediaPlayerFactory = { MediaPlayer() }
