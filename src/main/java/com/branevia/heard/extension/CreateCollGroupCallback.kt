package com.branevia.heard.extension

/**
 * Does nothing with the entered name; callers get a no-op callback.
 */
internal object CreateCollGroupCallback : (String) -> Unit {
    override fun invoke(name: String) {}
}
