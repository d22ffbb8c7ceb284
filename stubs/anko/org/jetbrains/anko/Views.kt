// Stand-in for Anko's find (org.jetbrains.anko), not served by any registry: a typed findViewById that fails on a missing id.
package org.jetbrains.anko

import android.view.View

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T =
    findViewById<View>(id) as? T ?: throw IllegalStateException("No ${T::class.java.simpleName} with id $id")
