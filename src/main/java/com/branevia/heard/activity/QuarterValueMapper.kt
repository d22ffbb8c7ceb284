/*
 * An RxJava mapper that divides each tick by four using integer division, so 7 becomes 1.
 */
package com.branevia.heard.activity

import io.reactivex.functions.Function

 val QuarterValueMapper = Function<Long, Long> { t -> t / 4 }
