/*
 * Thrown by Timer.start when the timer already has a pending nextTime.
 */
package com.branevia.heard.utils.timer

class TimerAlreadyStartException : Exception()
