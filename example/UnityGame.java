/*
 * The start: does the Unity game's part under Robolectric, with the WeChat stand-in installed.
 * Run by the README's command; not one of the tests. Values come from -D properties.
 */
import android.os.Bundle;

import com.garsavik.guide.muscle.health.workout.gym.fitness.wx.MainActivity;
import com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi.WXEntryActivity;
import com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    private static String value(String name, String plain) {
        return System.getProperty(name, plain);
    }

    /** Prints the extras that carried the call's request into WeChat. */
    private static void sent(String call) {
        // Each call takes the next queued started activity, so sent must follow the call that made
        // the request and in the same order, or it would print another call's extras.
        Bundle request = WeChatApp.nextRequest();
        System.out.println(call + " sent to WeChat:");
        for (String key : request.keySet()) {
            // Only the SDK's "_wx" extras and the message content are printed, and only those with
            // a value.
            if ((key.startsWith("_wx") || key.equals("_mmessage_content")) && request.get(key) != null) {
                System.out.println("    " + key + " = " + request.get(key));
            }
        }
    }

    @Test
    public void play() throws Exception {
        // WeChat is installed before MainActivity is built, so the launch and the
        // IsWechatInstalled check below both find it.
        WeChatApp.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String appId = value("appId", "wx0000000000000000");
        // Returns the -D system property of that name, or the given default when it is unset, so a
        // run with no properties still goes through every call below.
        activity.WechatInit(appId);
        System.out.println("IsWechatInstalled() = " + activity.IsWechatInstalled());
        activity.WeChatPayReq(appId, value("partnerId", "1900000000"), value("prepayId", "wx_prepay_1"),
                value("packageValue", "Sign=WXPay"), value("nonceStr", "nonce"), value("timeStamp", "1700000000"),
                value("sign", "SIGN"), value("goName", "Shop"), value("callBackName", "OnPayResult"));
        sent("WeChatPayReq");
        activity.WechatLogin();
        sent("WechatLogin");
        activity.WechatShareToSession();
        sent("WechatShareToSession");
        activity.WechatShareToTimeline();
        sent("WechatShareToTimeline");

        SendAuth.Resp login = new SendAuth.Resp();
        // Building an entry activity with the intent from WeChatApp.answer runs its answer
        // handling during setup, so the login code and the pay error code reach Unity here.
        login.code = value("loginCode", "LOGIN_CODE");
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(appId, login, "WXEntryActivity")).setup();
        PayResp pay = new PayResp();
        // A payErrCode that is not an integer makes parseInt throw, ending the run before the pay
        // answer is sent.
        pay.errCode = Integer.parseInt(value("payErrCode", "0"));
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(appId, pay, "WXPayEntryActivity")).setup();
        // UnityPlayer logs each UnitySendMessage under the tag "Unity", so this prints, in log
        // order, every message the answers passed to the game.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Reached Unity: " + item.msg);
        }
    }
}
