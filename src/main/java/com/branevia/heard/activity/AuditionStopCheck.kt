/*
 * Builds a stop check that is true once the tick exceeds playTime or the player has stopped.
 */
package com.branevia.heard.activity

private fun AuditionStopCheck(playTime: Int, activity: BroadcastActivity) = { it: Long ->
    it.toInt() > playTime || !activity.player.isPlaying
}
