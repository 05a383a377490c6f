/*
 * Connects a Unity player activity to the WeChat SDK. onCreate registers a single IWXAPI handle
 * under the static APP_ID. The public methods then build payment, login and text-share requests
 * and send them through that handle, so they depend on onCreate or WechatInit having run first.
 * Results never come back to this class. WeChatPayReq records the Unity target for payment results
 * in static fields of WXPayEntryActivity, and login results are handled by WXEntryActivity. Both
 * entry activities build their own handles from the same APP_ID.
 */
package com.garsavik.guide.muscle.health.workout.gym.fitness.wx;

import android.os.Bundle;
import android.util.Log;

import com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Static and public so the entry activities can create their handles with the same id;
     * WechatInit overwrites it.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * One request object is reused for every payment, and each call overwrites all of the fields
     * it sends.
     */
    private PayReq req = new PayReq();

    /**
     * Stays null until WechatInit runs.
     */
    private IWXAPI wxAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        WechatInit(APP_ID);
    }

    //注册到微信
    public void WechatInit(String strAppId){
        // The handle is created on the first call; every call registers the given id, which
        // registerApp also makes the handle's id, so later ids reach this handle's requests too.
        MainActivity.APP_ID = strAppId;
        if (wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID);
        }
        wxAPI.registerApp(MainActivity.APP_ID);
    }

    //是否安装微信
    public boolean IsWechatInstalled(){
        return wxAPI.isWXAppInstalled();
    }

    //微信支付
    public void WeChatPayReq(String strAppId, String strPartnerId, String strPrepayId, String strPackageValue, String strNonceStr, String strTimeStamp, String strSign, String strGoName, String strCallBackName){
        // The result arrives later in WXPayEntryActivity, which reads these statics then, so they
        // must be set before the request is sent.
        WXPayEntryActivity.GameObjectName = strGoName;
        WXPayEntryActivity.CallBackFuncName = strCallBackName;
        this.req.appId           = strAppId;
        this.req.partnerId       = strPartnerId;
        this.req.prepayId        = strPrepayId;
        this.req.packageValue      = strPackageValue;
        this.req.nonceStr          = strNonceStr;
        this.req.timeStamp         = strTimeStamp;
        this.req.sign             = strSign;
        this.wxAPI.sendReq(req);
    }

    //微信登陆
    public void WechatLogin(){
        Log.e("myTencent", "Login!! ");
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        wxAPI.sendReq(req);
        Log.e("myTencent", "SendReq Finish");
    }

    private void WechatShare(int scene)
    {
        WXTextObject textObj = new WXTextObject();
        textObj.text = "test";

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "test";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene constant is passed by one of the two public wrappers below.
        req.scene = scene;
        wxAPI.sendReq(req);
    }

    //分享至朋友
    public void WechatShareToSession(){
        WechatShare(SendMessageToWX.Req.WXSceneSession);
    }
    //分享至朋友圈
    public void WechatShareToTimeline(){
        WechatShare(SendMessageToWX.Req.WXSceneTimeline);
    }

}
