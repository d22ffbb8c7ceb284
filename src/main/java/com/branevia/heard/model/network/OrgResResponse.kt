/*
 * Pairs the organisation resource payload in data with the HttpResponse base type.
 */
package com.branevia.heard.model.network

class OrgResResponse(var data: OrgResData) : HttpResponse()
