/*
 * Click listener that forwards every click to the supplied checkItem callback and ignores the
 * clicked view.
 */
package com.branevia.heard.adapter

import android.view.View

internal class SpeakerChatAdapterOnBindViewHolder3(
  private val checkItem : () -> Unit
) : View.OnClickListener {
  override fun onClick(p1: View) {
    checkItem()
  }

}
