// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), a sharing service not rebuilt: unavailable, so a share reports onError.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
