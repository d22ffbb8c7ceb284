/*
 * Holds a response whose optional payload carries one integer count, which defaults to 0.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class IfHaveAuthMsg : HttpResponse() {
    /**
     * code : 0
     * message : SUCCESS
     * data : {"count":0}
     */

    var data: CountBean? = null

    class CountBean {
        /**
         * count : 0
         */

        var count = 0
    }
}
