/*
 * Thrown by Timer.start and Timer.remove when no timer has the tag.
 */
package com.branevia.heard.utils.timer

class TimerNotAddException(msg: String = "") : Exception(msg)
