/*
 * Tests stop on each tick, or on startTime minus the tick when reverse is set.
 */
package com.branevia.heard.activity

import io.reactivex.functions.Predicate

 fun TimingStopPredicate(stop: (Long) -> Boolean, reverse: Boolean, startTime: Int)
        = Predicate<Long> { t ->
    stop(if (reverse) startTime - t else t)
}
