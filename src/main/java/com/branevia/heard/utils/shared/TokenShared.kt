package com.branevia.heard.utils.shared

import com.branevia.heard.utils.rxjava.util.SP

/**
 * Each getter returns an empty string when nothing is stored; expiresIn is kept as text, not a
 * number.
 */
object TokenShared {

   @JvmStatic
   var accessToken: String
      get() = SP.getString("accessToken", "")
      set(value) = SP.putStringWait("accessToken", value)

   @JvmStatic
   var expiresIn: String
      get() = SP.getString("expiresIn", "")
      set(value) = SP.putStringWait("expiresIn", value)

   @JvmStatic
   var refreshToken: String
      get() = SP.getString("refreshToken", "")
      set(value) = SP.putStringWait("refreshToken", value)

}
