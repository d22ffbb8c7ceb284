/*
 * A singleton no-argument callback whose invoke body holds no statements.
 */
package com.branevia.heard.adapter

object SpeakerChatAdapterToSpeakerListener:()->Unit {
    override fun invoke() {

    }
}
