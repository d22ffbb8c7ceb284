/*
 * A public lambda that creates a new PushHistoryFragment on each call.
 */
package com.branevia.heard.activity

import com.branevia.heard.fragment.PushHistoryFragment

val PushHistoryFragmentFactory = { PushHistoryFragment() }
