/*
 * A lambda that creates a new SpeakersFragment on each call.
 */
package com.branevia.heard.activity

import com.branevia.heard.fragment.SpeakersFragment

private val SpeakersFragmentFactory = { SpeakersFragment() }
