/*
 * Checks under Robolectric how MainActivity and the wxapi entry activities deal with WeChat, and
 * reads three things back: requests from the queue of started activities through
 * WeChatApp.nextRequest, registrations from the application's broadcast intents, and what reached
 * the game from log lines tagged "Unity". Answers are made by WeChatApp.answer, always for the app
 * id "wxTest" in the helpers, and each is delivered by building an entry activity with the
 * returned intent. Most tests install WeChat first; isWechatInstalledOnlyWithWeChat installs it
 * only after launch, to see the result change.
 */
package com.garsavik.guide.muscle.health.workout.gym.fitness.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi.WXEntryActivity;
import com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {
    private static MainActivity launch() {
        // setup runs the activity through create, start and resume, so its launch work, such as
        // registering the app id, is done before a test uses it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the SDK's register broadcasts carried to WeChat. */
    private static List<String> registered() {
        // Collects the "_mmessage_content" extra of every broadcast so far, in send order.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(intent -> intent.getStringExtra("_mmessage_content")).collect(Collectors.toList());
    }

    private static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Delivers the answer to WXEntryActivity; tells whether the activity finished. */
    private static boolean login(BaseResp resp) {
        // isFinishing is read once setup returns, so it tells whether the activity finished itself
        // while handling the answer during creation.
        return Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer("wxTest", resp, "WXEntryActivity"))
                .setup().get().isFinishing();
    }

    private static ActivityController<WXPayEntryActivity> pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The controller comes back unstarted, so a caller can call setup on it or take its intent
        // and pass that to newIntent.
        return Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer("wxTest", resp, "WXPayEntryActivity"));
    }

    @Test
    public void launchRegistersTheAppIdWithWeChat() throws Exception {
        WeChatApp.install();
        assertEquals("com.garsavik.guide.muscle.health.workout.gym.fitness", launch().getPackageName());
        // A single entry, carrying the default APP_ID, shows that the launch registers exactly
        // once.
        assertEquals(List.of("weixin://registerapp?appid=" + MainActivity.APP_ID), registered());
    }

    @Test
    public void isWechatInstalledOnlyWithWeChat() throws Exception {
        MainActivity activity = launch();
        // The same activity answers false before install and true after it, so the check is made
        // on each call and not stored at launch.
        assertFalse(activity.IsWechatInstalled());
        WeChatApp.install();
        assertTrue(activity.IsWechatInstalled());
    }

    @Test
    public void wechatInitSetsTheAppIdOfRequestsAndEntryActivities() throws Exception {
        WeChatApp.install();
        MainActivity activity = launch();
        activity.WechatInit("wxInit");
        assertEquals("wxInit", MainActivity.APP_ID);
        activity.WechatLogin();
        assertEquals("weixin://sendreq?appid=wxInit", WeChatApp.nextRequest().getString("_mmessage_content"));
        login(new SendAuth.Resp());
        // Three registrations are expected: the default id at launch, wxInit from WechatInit, and
        // wxInit again when WXEntryActivity handles the answer, which shows it reads the updated
        // APP_ID.
        assertEquals(List.of("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", "weixin://registerapp?appid=wxInit",
                "weixin://registerapp?appid=wxInit"), registered());
    }

    @Test
    public void payReachesWeChatAndItsAnswerTheGivenTarget() throws Exception {
        WeChatApp.install();
        launch().WeChatPayReq("wxPay", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", "Shop", "OnPaid");
        // peekNextStartedActivity leaves the intent queued, so nextRequest below still reads the
        // same pay request.
        assertEquals(WeChatApp.PAY_ACTIVITY, shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity().getComponent().getClassName());
        Bundle request = WeChatApp.nextRequest();
        String sent = "";
        // Each field is followed by a space, so one comparison checks all seven values and their
        // order; a missing field would show up as "null".
        for (String field : new String[] {"appid", "partnerid", "prepayid", "packagevalue", "noncestr", "timestamp", "sign"}) {
            sent += request.getString("_wxapi_payreq_" + field) + " ";
        }
        assertEquals("wxPay partner prepay Sign=WXPay nonce 1700000000 sign ", sent);
        pay(-2).setup();
        // The -2 answer reaches the game object and method that were given to WeChatPayReq, "Shop"
        // and "OnPaid".
        assertEquals(List.of("Shop.OnPaid(-2)"), unity());
    }

    @Test
    public void loginAsksForUserInfo() throws Exception {
        WeChatApp.install();
        launch().WechatLogin();
        Bundle request = WeChatApp.nextRequest();
        assertEquals("snsapi_userinfo", request.getString("_wxapi_sendauth_req_scope"));
        assertEquals("wechat_sdk_demo_test", request.getString("_wxapi_sendauth_req_state"));
    }

    @Test
    public void shareSendsTheTextToAChatOrTheTimeline() throws Exception {
        WeChatApp.install();
        MainActivity activity = launch();
        activity.WechatShareToSession();
        Bundle session = WeChatApp.nextRequest();
        activity.WechatShareToTimeline();
        Bundle timeline = WeChatApp.nextRequest();
        // Scene 0 is a chat and scene 1 the timeline; both requests carry the same text.
        assertEquals(0, session.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(1, timeline.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("test", session.getString("_wxtextobject_text"));
        assertEquals("test", timeline.getString("_wxtextobject_text"));
    }

    @Test
    public void loginAnswerSendsTheCodeOrTheErrorsNameThenFinishes() throws Exception {
        WeChatApp.install();
        List<String> expected = new ArrayList<>();
        SendAuth.Resp success = new SendAuth.Resp();
        success.code = "CODE42";
        assertTrue(login(success));
        expected.add("WeChatManager.WXLoginCallBack(CODE42)");
        String[] names = {"ERR_COMM", "ERR_USER_CANCEL", "ERR_SENT_FAILED", "ERR_AUTH_DENIED", "ERR_UNSUPPORT", "ERR_BAN"};
        for (int errCode = -1; errCode >= -7; errCode--) {
            SendAuth.Resp failure = new SendAuth.Resp();
            failure.errCode = errCode;
            assertTrue(login(failure));
            // names is indexed by -errCode - 1, so -1 maps to names[0], ERR_COMM, and -6 maps to
            // names[5], ERR_BAN; -7 has no name and expects OTHER_ERROR.
            expected.add("WeChatManager.WXLoginCallBack(" + (errCode > -7 ? names[-errCode - 1] : "OTHER_ERROR") + ")");
        }
        // A share answer still finishes the activity but adds no Unity message, so the log equals
        // expected, which holds the login messages only.
        assertTrue("a share answer finishes too", login(new SendMessageToWX.Resp()));
        assertEquals("a share answer sends nothing", expected, unity());

        WXEntryActivity.setGameObjectName("Login");
        WXEntryActivity.setCallBackFunctionName("OnLogin");
        login(success);
        // After the setters the same success goes to Login.OnLogin, and index expected.size()
        // picks the message logged after all the earlier ones.
        assertEquals("Login.OnLogin(CODE42)", unity().get(expected.size()));
    }

    @Test
    public void payAnswerThroughOnNewIntentReachesUnity() throws Exception {
        WeChatApp.install();
        // The pay target is set directly on the static fields here, without any WeChatPayReq call.
        WXPayEntryActivity.GameObjectName = "Shop";
        WXPayEntryActivity.CallBackFuncName = "OnPaid";
        ActivityController<WXPayEntryActivity> first = pay(-1).setup();
        // newIntent hands a second answer to the activity already created, and both codes reach
        // Unity in arrival order.
        first.newIntent(pay(0).getIntent());
        assertEquals(List.of("Shop.OnPaid(-1)", "Shop.OnPaid(0)"), unity());
        assertTrue(first.get().isFinishing());
    }
}
