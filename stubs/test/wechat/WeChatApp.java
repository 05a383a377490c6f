/*
 * Stand-in for the WeChat app, which is not here and is not rebuilt. Under Robolectric it installs
 * a package com.tencent.mm that passes the Open SDK's checks, hands over the requests that the SDK
 * starts in it, and answers the app as WeChat does, through the SDK's own MMessageActV2.
 */
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

public class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    public static final String PAY_ACTIVITY = PACKAGE + ".PayActivity";
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    /** Installs WeChat on the device with the signature and pay entry that the SDK looks for. */
    public static void install() throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ACTIVITY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A copy of what the app's next request carried into WeChat. */
    public static Bundle nextRequest() {
        return new Bundle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
    }

    /**
     * Answers the app with appId as WeChat does, addressed to its wxapi entry activity by name
     * ("WXEntryActivity" or "WXPayEntryActivity"), and returns the intent that Android starts.
     */
    public static Intent answer(String appId, BaseResp resp, String entryActivity) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entryActivity;
        args.content = "weixin://sendresp?appid=" + appId;
        args.token = TOKEN;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", TOKEN);
        return intent;
    }
}
