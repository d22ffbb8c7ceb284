/*
 * Holds the title, description, picture and url used to share the app.
 */
package com.branevia.heard.model.network

data class ShareApp(var title: String = "", var descr: String = "", var pic: String = "", var url: String = "")
