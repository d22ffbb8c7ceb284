/*
 * Wraps a Kotlin lambda as an RxJava 2 Consumer and discards its result.
 */
package com.branevia.heard.fragment

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Any?) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
