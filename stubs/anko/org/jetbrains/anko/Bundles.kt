// Stand-in for Anko's bundleOf (org.jetbrains.anko), not served by any registry: a Bundle from key/value pairs.
package org.jetbrains.anko

import android.os.Bundle
import org.jetbrains.anko.internals.AnkoInternals

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = AnkoInternals.fillBundle(Bundle(), params)
