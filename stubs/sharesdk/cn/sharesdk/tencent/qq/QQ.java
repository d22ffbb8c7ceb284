// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), a sharing service not rebuilt: unavailable, so a share reports onError.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
