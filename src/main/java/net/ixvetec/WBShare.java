/*
 * Sends a text, an icon image and a webpage card to the Weibo app through the Weibo share SDK, and
 * forwards later notices to a Lua function. init must run before anything else, because it stores
 * the activity and creates the share API that ShareWeiBo uses. getInstance lazily creates one
 * shared object. ShareWeiBo records the Lua listener handle, and OnShareNotify later passes a
 * string to that same handle.
 */
package net.ixvetec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ds.voicedoll.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.Utility;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WBShare {
	private static WBShare wbShare;
	private static IWeiboShareAPI wbApi;
	private static Cocos2dxActivity mContext;
	/**
	 * Lua function handle saved by the last ShareWeiBo call. It holds 0 until ShareWeiBo has run
	 * once.
	 */
	private int mShareListener;
	public static void init(Cocos2dxActivity context) {
		mContext = context;
		wbApi = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
		
	}
	
	public static WBShare getInstance() {
		if (wbShare == null) {
			wbShare = new WBShare();
		}
		return wbShare;
	}
	
	/**
	 * Calls the stored Lua handle directly on whatever thread invokes this method.
	 */
	public void OnShareNotify(String msg){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mShareListener, msg);
	}
	
	/**
	 * Returns 1 without sending anything when the Weibo app is missing or can't take API calls,
	 * and 0 otherwise. A 0 only means the request was handed to the SDK, because the result of
	 * sendRequest is just logged.
	 */
	public int ShareWeiBo(String msg, int shareListener) {
		mShareListener = shareListener;
		if(wbApi.isWeiboAppInstalled() && wbApi.isWeiboAppSupportAPI()) {
			WeiboMultiMessage weiboMsg = new WeiboMultiMessage();

			TextObject textObject = new TextObject();
			textObject.text = msg;

			// One decoded bitmap serves as both the attached image and the webpage thumbnail.
			Bitmap bmpIcon1 = BitmapFactory.decodeResource(mContext.getResources(), 
					R.drawable.icon58);
			
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bmpIcon1);
			
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = "荆门麻将";
			mediaObject.description = "刺激，好玩，大家快来一起玩吧！！！";
			mediaObject.actionUrl = "http://www.game.example";
			mediaObject.defaultText = "";
			mediaObject.setThumbImage(bmpIcon1);
			
			weiboMsg.textObject = textObject;
			weiboMsg.imageObject = imageObject;
			weiboMsg.mediaObject = mediaObject;

			AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
					"all");
			
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id of the request.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMsg;
			request.packageName="com.example.qp.jingmenmj";
			boolean isShare = wbApi.sendRequest(mContext, request, authInfo, null, null);
			
			Log.e("SHARE WEI BO", "End "+ String.valueOf(isShare));
		}else{
			return 1;
		}
		return 0;
	}
	
}
