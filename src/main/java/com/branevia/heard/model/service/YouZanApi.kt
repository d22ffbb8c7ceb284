/*
 * Declares the single sign-on login and logout form posts under sso/open, each returning its own
 * response type through an RxJava Observable. Login sends the same client_id, client_secret and
 * open_user_id keys as logout, plus kdt_id as an Int.
 */
package com.branevia.heard.model.service

import com.branevia.heard.utils.rxjava.response.YouzanLogoutResponse
import com.branevia.heard.utils.rxjava.response.YouzanResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface YouZanApi {
    @FormUrlEncoded
    @POST("sso/open/login")
    fun youzanLogin(@Field("client_id")clientId:String,
                    @Field("client_secret")clientSecret:String,
                    @Field("open_user_id")openUserId:String,
                    @Field("kdt_id")kdtId:Int): Observable<YouzanResponse>

    @FormUrlEncoded
    @POST("sso/open/logout")
    fun youzanLogout(@Field("client_id")clientId:String,
                     @Field("client_secret")clientSecret:String,
                     @Field("open_user_id")openUserId:String): Observable<YouzanLogoutResponse>
}
