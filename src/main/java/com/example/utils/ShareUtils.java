/*
 * Sends an image or a file to WeChat through its open SDK, either to a chat or to Moments. Each
 * public method builds a media object and hands it to send. send registers the app, wraps the
 * object in a message and issues a SendMessageToWX request. The boolean result of sendReq is
 * dropped by every public method.
 */
package com.example.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 分享到微信：图片给好友、图片到朋友圈、文件给好友
 */
public class ShareUtils {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private static boolean send(Context context, WXMediaMessage.IMediaObject object, String title, int scene) {
        // A fresh API object is created and registered on each share; nothing is cached between
        // calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two shares in the same
        // millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    private static WXImageObject image(String path) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        return imageObject;
    }

    public static void shareWechatFriend(Context context, String path) {
        send(context, image(path), null, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWechatMoment(Context context, String path) {
        // WXSceneTimeline posts to Moments, whereas WXSceneSession in the other two methods sends
        // to a chat.
        send(context, image(path), null, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareWechatFriends(Context context, File file) {
        WXFileObject fileObject = new WXFileObject();
        fileObject.setFilePath(file.getAbsolutePath());
        // The file name becomes the message title.
        send(context, fileObject, file.getName(), SendMessageToWX.Req.WXSceneSession);
    }
}
