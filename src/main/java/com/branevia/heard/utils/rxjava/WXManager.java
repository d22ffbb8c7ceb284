/*
 * Wraps one IWXAPI from the WeChat open SDK in a lazily created singleton and builds its login,
 * bind, share and pay requests. Each share method fills a WXMediaMessage, turns the thumbnail
 * bitmap into bytes and recycles it, and tags the request with a transaction id made of the type
 * plus the current time. It then maps SHARE_TO_FRIEND or SHARE_TO_CIRCLE to the SDK scene and
 * calls sendReq. instance must be called first with a context and an app id, and the api
 * registered then serves every later call.
 */
package com.branevia.heard.utils.rxjava;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 微信相关API接口集合管理类；单例形式使用，使用前需要调用{@link WXManager#instance(Context, String)}实例化WXManager对象
 */
public class WXManager {
    private Context context;
    private static WXManager instance = null;
    //微信分享API对象
    private IWXAPI api;

    public static final int SHARE_TO_FRIEND = 0;//分享给朋友
    public static final int SHARE_TO_CIRCLE = 1;//分享给朋友圈

    /**
     * 私有构造方法,由{@link WXManager#instance(Context, String)}调用
     *
     * @param context 上下文
     * @param appId   微信开放平台对应应用id
     */
    private WXManager(Context context, String appId) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // passed in.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, appId, true);//实例化微信分享API
        api.registerApp(appId);//微信分享应用注册
    }

    /**
     * 获取wxmanager实例
     */
    public static WXManager instance(Context context, String appId) {
        // Only the first call's context and appId take effect. Later calls return the existing
        // instance and ignore their arguments, so a different appId cannot be registered
        // afterwards.
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new WXManager(context, appId);
                }
            }
        }
        return instance;
    }

    /**
     * bitmap转为byte[]
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 2 is ignored and the full thumbnail is encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 2, output);
        // After recycle the bitmap cannot be drawn or compressed again, so callers passing true
        // must not reuse it.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only covers the IOException
            // that close declares.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取微信分享API
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 检查设备是否安装微信程序
     */
    private boolean findWx() {
        // Walks the whole installed-package list comparing each name to com.tencent.mm exactly,
        // and returns false for an empty list.
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> pinfo = pManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 执行微信登陆
     */
    public void loginWx() {
        // Only login checks for the installed app; without it the user gets a toast and no request
        // is sent.
        if (this.findWx()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value travels with the auth request, so the response handling can tell a
            // login from a bind.
            req.state = "loginWx";
            api.sendReq(req);
        } else {
            Toast.makeText(context, "请先安装微信~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定微信
     */
    public void bindWx() {
        // Same auth request as loginWx with a different state, but sent without the installation
        // check.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bindWx";
        api.sendReq(req);
    }


    /**
     * 分享图片到微信
     *
     * @param previewImg 预览图片
     * @param thumbImg   缩略图
     * @param scene      使用场景
     */
    public void shareImgToWx(Bitmap previewImg, Bitmap thumbImg, int scene) {
        WXImageObject imgObj = new WXImageObject(previewImg);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // thumbImg is recycled here, while the preview bitmap is handed to WXImageObject as is.
        msg.thumbData = bmpToByteArray(thumbImg, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A scene other than 0 or 1 throws from showSceneErrorException, so sendReq below is not
        // reached. For example, scene 2 ends in a RuntimeException after the thumbnail has already
        // been recycled.
        if (scene == WXManager.SHARE_TO_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXManager.SHARE_TO_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            this.showSceneErrorException();
        }
        api.sendReq(req);
    }

    /**
     * 发送文本内容到微信
     *
     * @param text  文本内容
     * @param scene 使用场景
     */
    public void shareTextToWx(String text, int scene) {
        WXTextObject textObj = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text doubles as the description. No thumbnail is attached, so no bitmap is recycled.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (scene == WXManager.SHARE_TO_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXManager.SHARE_TO_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            this.showSceneErrorException();
        }
        api.sendReq(req);
    }

    /**
     * 分享网页链接到微信
     *
     * @param webpageUrl  网页链接
     * @param thumbImg    缩略图对象
     * @param title       标题
     * @param description 描述
     * @param scene       使用场景
     */
    public void shareUrlToWx(String webpageUrl, Bitmap thumbImg, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // thumbImg is recycled, so pass a copy if the caller still displays it.
        msg.thumbData = this.bmpToByteArray(thumbImg, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (scene == WXManager.SHARE_TO_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXManager.SHARE_TO_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            this.showSceneErrorException();
        }
        api.sendReq(req);
    }

    /**
     * 分享音乐到微信
     */
    public void shareMusicToWx(String musicUrl, String title, String content, Bitmap previewBitmap, Bitmap thumbBitmap, int scene) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.description = content;
        msg.title = title;
        msg.mediaObject = music;
        // thumbBitmap supplies the thumbnail and is recycled; previewBitmap is not read.
        msg.thumbData = bmpToByteArray(thumbBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if (scene == WXManager.SHARE_TO_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXManager.SHARE_TO_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            this.showSceneErrorException();
        }
        api.sendReq(req);
    }

    /**
     * 分享视频到微信
     */
    public void shareVideoToWx(String videoUrl, String title, String content, Bitmap previewBitmap, Bitmap thumbBitmap, int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg2 = new WXMediaMessage();
        msg2.description = content;
        msg2.title = title;
        // As in shareMusicToWx, thumbBitmap becomes the thumbnail and is recycled.
        msg2.thumbData = bmpToByteArray(thumbBitmap, true);
        msg2.mediaObject = video;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg2;
        if (scene == WXManager.SHARE_TO_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXManager.SHARE_TO_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            this.showSceneErrorException();
        }
        api.sendReq(req);
    }


    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // packageValue is fixed and every other field is passed through unchanged. Nothing here
        // signs or checks the fields, and there is no installation check and no scene.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * 抛出使用场景错误异常
     */
    private void showSceneErrorException() {
        // Thrown as an unchecked RuntimeException, so it propagates to the caller of the share
        // method.
        throw new RuntimeException("使用场景不正确:WXManager.SHARE_TO_FRIEND 为分享给朋友," +
                "WXManager.SHARE_TO_CIRCLE 为分享到朋友圈");
    }

    /**
     * 构建微信事物
     *
     * @param type 事物类型
     * @return 事物编号
     */
    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type; for example, "img" at 12345 ms gives
        // "img12345", and a null type yields the bare number. Two calls with the same type in the
        // same millisecond get equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
