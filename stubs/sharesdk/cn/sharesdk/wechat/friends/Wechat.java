// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), a sharing service not rebuilt: unavailable, so a share reports onError.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
