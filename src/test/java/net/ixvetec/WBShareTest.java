package net.ixvetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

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
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void withoutTheWeiboAppAnswersOneAndSendsNothing() {
        assertEquals(1, WBShare.getInstance().ShareWeiBo("来玩", 8));
        assertNull(WeiboShareSDK.lastRequest);
    }

    @Test
    public void withTheWeiboAppSendsTheMessageAndItsAnswerReachesLua() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = WeiboShareSDK.WEIBO_PACKAGE;
        shadowOf(controller.get().getPackageManager()).installPackage(weibo);
        assertEquals(0, WBShare.getInstance().ShareWeiBo("来玩", 8));
        SendMultiMessageToWeiboRequest request = WeiboShareSDK.lastRequest;
        assertEquals("来玩", request.multiMessage.textObject.text);
        assertNotNull(request.multiMessage.imageObject.image);
        assertEquals("http://www.game.example", ((WebpageObject) request.multiMessage.mediaObject).actionUrl);
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0));
        assertEquals(8, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("0", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }
}
