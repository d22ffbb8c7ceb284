package com.branevia.heard.activity

/**
 * The broadcast screen for a user with one speaker; a task handed in ("txt", "currentTaskId",
 * "loop", "type", "volume", "isEdit") fills the text as on the screen for several speakers.
 */
class BroadcastSingleSpeakerActivity : BroadcastActivity()
