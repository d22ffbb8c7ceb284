/*
 * A singleton no-argument callback whose invoke body holds no statements.
 */
package com.branevia.heard.adapter

object SpeakerChatAdapterShowMenuListener: ()->Unit {
    override fun invoke() {

    }
}
