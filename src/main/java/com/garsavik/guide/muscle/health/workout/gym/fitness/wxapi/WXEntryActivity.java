/*
 * Receives WeChat SDK callbacks launched into this activity, reports the outcome of a login to a
 * Unity game object, then closes. onCreate builds a handle from MainActivity.APP_ID, registers it
 * and passes the launching intent to handleIntent, which calls onReq or onResp on this handler.
 * Only responses of type 1 are treated as auth responses. A success sends the auth code string,
 * and each known error code sends a fixed name instead. The target object and method names are
 * static, so values set through the setters hold for every later instance.
 */
package com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garsavik.guide.muscle.health.workout.gym.fitness.wx.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Defaults used until the setters change them.
     */
    public static String gameObjectName = "WeChatManager";
    public static String callBackFunctionName = "WXLoginCallBack";

    public IWXAPI wxapi = null;
    public static void setGameObjectName(String str){
        gameObjectName = str;
    }
    public static void setCallBackFunctionName(String str){
        callBackFunctionName = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("myTencent", "WxEntryActivity onCreate");

        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID);
        }
        // Registration runs on every creation, not only when the handle is new.
        wxapi.registerApp(MainActivity.APP_ID);
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("myTencent", "WeChat Login onResp, Type: " + resp.getType() + ", errCode: " + resp.errCode);

        // Only this type is cast to SendAuth.Resp. For example, ERR_OK sends the code string,
        // while a user cancel sends "ERR_USER_CANCEL", so the Unity side must tell codes from
        // these fixed names.
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){ //登录
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                String code = ((SendAuth.Resp)resp).code;
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, code);
            }else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_COMM");
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_USER_CANCEL");
            }else if(resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_SENT_FAILED");
            }else if(resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_AUTH_DENIED");
            }else if(resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_UNSUPPORT");
            }else if(resp.errCode == BaseResp.ErrCode.ERR_BAN){
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "ERR_BAN");
            }else{
                UnityPlayer.UnitySendMessage(gameObjectName, callBackFunctionName, "OTHER_ERROR");
            }
        }
        // Runs for every response type, including ones that send nothing to Unity.
        finish();
    }
}
