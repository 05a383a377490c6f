/*
 * Receives the WeChat payment result and forwards its error code, as a decimal string, to the
 * Unity object and method that MainActivity.WeChatPayReq stored in the static fields. The activity
 * closes afterwards. onCreate and onNewIntent both pass their intent to the same handle, so a
 * result delivered to an already running instance is still handled.
 */
package com.garsavik.guide.muscle.health.workout.gym.fitness.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garsavik.guide.muscle.health.workout.gym.fitness.wx.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";
	
	private IWXAPI api;

	/**
	 * These fields have no default and are set only by MainActivity.WeChatPayReq before it sends a
	 * payment.
	 */
	public static String GameObjectName;
	public static String CallBackFuncName;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID);
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		showText("onPayFinish, errCode = " + resp.errCode);

		// For example, an errCode of 0 is sent as the string "0".
		UnityPlayer.UnitySendMessage(GameObjectName, CallBackFuncName, Integer.toString(resp.errCode));
		finish();
	}
	
	private void showToast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		showText(text);
	}
	
	/**
	 * Writes only to the debug log under TAG.
	 */
	public static void showText(String str){
		Log.d(TAG,str);
	}
}
