/*
 * Tests AppActivity.shareWeiBo. It returns 1 and builds no request when no Weibo composer is
 * installed. Once a composer is registered in the package manager, it returns 0, records a
 * multi-message request and starts a text share addressed to the Weibo package. The Weibo answer
 * comes back as a new intent to AppActivity, and its error code is handed to the Lua callback as a
 * string.
 */
package net.ixvetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WBShareTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        WeiboShareSDK.lastRequest = null;
        // A controller, not just the activity, is kept so that newIntent can later deliver the
        // Weibo answer to the same running activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void withoutTheWeiboAppAnswersOneAndSendsNothing() {
        assertEquals(1, AppActivity.shareWeiBo("来玩", 8));
        assertNull(WeiboShareSDK.lastRequest);
    }

    @Test
    public void withTheWeiboAppSendsTheMessageAndItsAnswerReachesLua() throws Exception {
        ComponentName composer = new ComponentName(WeiboShareSDK.WEIBO_PACKAGE, WeiboShareSDK.WEIBO_PACKAGE + ".Composer");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(composer);
        // The composer counts as installed only once it has an ACTION_SEND filter for text/plain
        // in the default category, which is what a plain text share resolves against.
        shadowOf(controller.get().getPackageManager()).addIntentFilterForActivity(composer, send);
        assertEquals(0, AppActivity.shareWeiBo("来玩", 8));
        SendMultiMessageToWeiboRequest request = WeiboShareSDK.lastRequest;
        assertNotNull(request.multiMessage.imageObject.image);
        // The link is not among the arguments, which carry only the text and callback id 8, so it
        // is filled in by the activity code.
        assertEquals("http://www.game.example", ((WebpageObject) request.multiMessage.mediaObject).actionUrl);
        Intent shared = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, shared.getPackage());
        assertEquals("来玩", shared.getStringExtra(Intent.EXTRA_TEXT));
        Intent answer = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .setPackage(controller.get().getPackageName()).putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 2);
        // Confirms that the answer action resolves to AppActivity before the intent is handed to
        // it directly.
        assertEquals(AppActivity.class.getName(),
                controller.get().getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        controller.newIntent(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        // Error code 2 reaches Lua callback 8 as the string "2".
        assertEquals("2", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }
}
