/*
 * Builds a signed playback URL for a resource path under URLHelper.RES_PLAY_URL. A UTC timestamp,
 * a fresh nonce and the stored access token are formatted by NetUtils.formatUrlMap and signed with
 * HMAC-MD5 to give sig. The same three values also go into the query string, so the receiver can
 * recompute the signature. Any exception makes the method return null.
 */
package com.branevia.heard.model.manager;

import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.utils.NetUtils;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.shared.TokenShared;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OSSGetManager {

    public static OSSGetManager initIntent() {
        return new OSSGetManager();
    }


    public String getResUrl(String path) {
        String resUrl = null;
        try {
            //本地获取时间戳
            String nowDate = TimeUtils.Local2UTC();
            String randomPassword = SecurityUtils.getNonce();
            String access_token = TokenShared.getAccessToken();

            Map<String, String> map = new HashMap<>(3);
            map.put("timestamp", nowDate);
            map.put("nonce", randomPassword);
            map.put("access_token", access_token);
            //获取加密的SIG
            String path_sig = SecurityUtils.getHmacMd5Str(NetUtils.formatUrlMap(map), "YOUR_HMAC_KEY");
            // path is appended as given, without encoding.
            URL url = new URL(URLHelper.RES_PLAY_URL+"/"+path+"?access_token="+access_token+"&sig="+path_sig+"&timestamp="+nowDate+"&nonce="+randomPassword);
            resUrl = url.toString();
           } catch (Exception e) {
            e.printStackTrace();
         }
        return resUrl;
    }
}
