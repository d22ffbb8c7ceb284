package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The answer of the Youzan shop's single sign-on login; nothing reads more than the status.
 */
class YouzanResponse : HttpResponse()
