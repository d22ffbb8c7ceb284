/*
 * An error handler lambda that prints the throwable's stack trace to standard error.
 */
package com.branevia.heard.activity

private val PrintStackTraceHandler = { throwable: Throwable -> (throwable as java.lang.Throwable).printStackTrace() }
