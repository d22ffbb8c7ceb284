/*
 * Persists the access token, its expiry and the refresh token through SP; each getter returns an
 * empty string when nothing was saved.
 */
package com.branevia.heard.utils.shared

import com.branevia.heard.utils.rxjava.util.SP

object TokenShared {

   @JvmStatic
   fun getAccessToken(): String = SP.getString("accessToken", "")

   @JvmStatic
   fun setAccessToken(value: String) = SP.putStringWait("accessToken", value)

   @JvmStatic
   fun getExpiresIn(): String = SP.getString("expiresIn", "")

   /**
    * The expiry is kept as the raw string, not parsed.
    */
   @JvmStatic
   fun setExpiresIn(value: String) = SP.putStringWait("expiresIn", value)

   @JvmStatic
   fun getRefreshToken(): String = SP.getString("refreshToken", "")

   @JvmStatic
   fun setRefreshToken(value: String) = SP.putStringWait("refreshToken", value)

}
