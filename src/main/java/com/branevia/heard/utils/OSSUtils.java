package com.branevia.heard.utils;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.branevia.heard.model.UrlConstant;
import com.branevia.heard.model.manager.OSSGetManager;
import com.branevia.heard.utils.shared.User;

import java.util.UUID;

/**
 * Object keys and credentials for the storage that portraits, logos and recordings go to, and the
 * signed address a resource is played from.
 */
public class OSSUtils {

    /**
     * Temporary storage keys come from the app's server (user/v1/oss_sts_get on the stored host).
     */
    public static OSSCredentialProvider getCredtiaProvider() {
        return new OSSAuthCredentialsProvider(User.host() + UrlConstant.User.OSS_STS_GET);
    }

    /**
     * A new key for a user's portrait, e.g. "user/img/42/1700000000000.jpg".
     */
    public static String ossUserImgObjectKey(Long userId) {
        return "user/img/" + userId + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A new key for an organisation's logo.
     */
    public static String ossOrgImgObjectKey() {
        return "org/img/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * A new key for a resource file, keeping the file's extension: under the organisation's
     * folder when inOrg is set, else under the user's, e.g.
     * "res/user/42/1700000000000.mp3".
     */
    public static String ossResObjectKey(String filePath, Long userId, Long orgId, boolean inOrg) {
        String extension = "";
        int dot = filePath == null ? -1 : filePath.lastIndexOf('.');
        if (dot >= 0 && dot > filePath.lastIndexOf('/')) {
            extension = filePath.substring(dot);
        }
        String folder = inOrg ? "res/org/" + orgId : "res/user/" + userId;
        return folder + "/" + System.currentTimeMillis() + extension;
    }

    /**
     * The object key in an image address: what follows the host, without the leading slash, e.g.
     * "https://img.host/user/img/1.jpg" gives "user/img/1.jpg".
     */
    public static String getKeyFromImgUrl(String url) {
        if (url == null) {
            return "";
        }
        String key = url;
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            int path = key.indexOf('/', scheme + 3);
            key = path >= 0 ? key.substring(path) : "";
        }
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }

    /**
     * The signed address to play the resource with this id from.
     */
    public static String getAccessUrl(String resId) {
        return OSSGetManager.initIntent().getResUrl(resId);
    }
}
