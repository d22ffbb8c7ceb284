/*
 * Holds the reply to joining a family: an optional payload with the family's numeric id and its
 * name.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class JoinFamilyResponse : HttpResponse() {
    /**
     * err_code : 0
     * err_msg : SUCCESS
     * data : {"familyId":5921,"familyName":"xx的家庭"}
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * familyId : 5921
         * familyName : xx的家庭
         */

        var familyId: Long = 0
        var familyName = ""
    }
}
