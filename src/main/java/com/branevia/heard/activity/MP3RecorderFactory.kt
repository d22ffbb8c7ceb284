/*
 * A lambda that builds a new MP3Recorder each time it is invoked.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.audiorecord.mp3.MP3Recorder

private val MP3RecorderFactory = { MP3Recorder() }
