package com.branevia.heard.fragment

/**
 * Holds the listening screen for WhenClick3Toast, which shows each message on it as a toast.
 */
internal class WhenClick3Listener(val fragment: OpenedListenFragment)
