package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class SecVerifyLoginTest {
    /**
     * The controller is kept so tests can deliver a new intent to the same activity and reach its
     * window.
     */
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("voicedoll://share?uid=77&roomid=501&roomtype=2"))).setup();
    }

    private String lua(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.calls.get(index).value;
    }

    @Test
    public void initSdkStartsTheImClientThenAnswersOne() {
        // The key is cleared first, so the assertion proves initSDK set it.
        RongIMClient.appKey = null;
        SecVerifyLogin.initSDK(2);
        assertEquals("1", lua(0));
        assertEquals("YOUR_RONG_APP_KEY", RongIMClient.appKey);
    }

    @Test
    public void initSdkBeforeInitDoesNotCrash() throws Exception {
        // Clearing the static context mimics calling initSDK before init; the call must not throw
        // and must answer nothing.
        Field context = SecVerifyLogin.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);
        SecVerifyLogin.initSDK(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }

    @Test
    public void fastLoginReadyAnswersThePreFetch() {
        SecVerifyLogin.fastLoginReady(3);
        // fastLoginReady grants the privacy policy before starting the pre-fetch.
        assertTrue(MobSDK.policyGranted);
        // A completed pre-fetch answers "1"; a failed one answers "0", read at index 1 because the
        // list is not cleared in between.
        SecVerify.preVerifyCallback.onComplete(null);
        assertEquals("1", lua(0));
        SecVerifyLogin.fastLoginReady(3);
        SecVerify.preVerifyCallback.onFailure(new VerifyException(1, "no sim"));
        assertEquals("0", lua(1));
    }

    @Test
    public void fastLoginAnswersTheTokensAndClosesThePageASecondLater() throws Exception {
        SecVerifyLogin.fastLogin(4);
        assertTrue(SecVerify.page.isShowing());
        SecVerify.verifyCallback.onComplete(new VerifyResult("op1", "CMCC", "tk1"));
        JSONObject json = new JSONObject(lua(0));
        assertEquals("fastLogin", json.getString("status"));
        assertEquals("op1", json.getString("opToken"));
        assertEquals("CMCC", json.getString("operator"));
        assertEquals("tk1", json.getString("token"));
        // The answer is sent at once, but the page stays open until 1000 ms of main-looper time
        // has passed.
        assertTrue(SecVerify.page.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(SecVerify.page.isShowing());
    }

    @Test
    public void thePagesQqButtonLogsInWithQqAndClosesThePage() throws Exception {
        SecVerifyLogin.fastLogin(4);
        // The first custom view registered on the login page is the QQ button.
        CustomUIRegister.customViews.get(0).performClick();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // The answer takes its openid from the platform's stored user id and its unionid from the
        // stored "unionid" entry.
        qq.db.userId = "openid-1";
        qq.db.data.put("unionid", "union-1");
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", "小蓝");
        qq.listener.onComplete(qq, 8, user);
        JSONObject json = new JSONObject(lua(0));
        assertEquals("success", json.getString("status"));
        assertEquals("openid-1", json.getString("openid"));
        assertEquals("union-1", json.getString("unionid"));
        assertFalse(SecVerify.page.isShowing());
    }

    @Test
    public void wxLoginErrorAnswersErrorWithAToast() throws Exception {
        SecVerifyLogin.WxLogin(false, 5);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.listener.onError(wechat, 8, new RuntimeException("denied"));
        JSONObject json = new JSONObject(lua(0));
        assertEquals("wx", json.getString("loginType"));
        assertEquals("error", json.getString("status"));
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingTheBoxIsSavedAndRestoredByANewInit() throws Exception {
        SecVerifyLogin.fastLogin(4);
        // Ticking the box must save the choice outside the static flag. The flag is then reset by
        // hand, so only a reload by init can bring the ticked state back into the page settings.
        SecVerify.pageEvents.checkboxCallback.handle(true);
        Field agreed = SecVerifyLogin.class.getDeclaredField("isAgreeChecked");
        agreed.setAccessible(true);
        agreed.set(null, false);
        SecVerifyLogin.init(controller.get());
        SecVerifyLogin.fastBindPhoneDialog2(4);
        assertEquals(true, SecVerify.uiSettings.values.get("checkboxDefaultState"));
    }

    @Test
    public void qqShareTakesTheTitleUrlAndTheDefaultImage() {
        // The image argument is empty and the last argument is "2": the share goes to QQ with the
        // link as titleUrl and a default icon URL as imageUrl.
        SecVerifyLogin.share(6, "来玩", "一起", "", "https://game.example/r?id=1", "2");
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        assertEquals("https://game.example/r?id=1", qq.shared.values.get("titleUrl"));
        assertEquals("https://static.example/icon/wo_logo.png", qq.shared.values.get("imageUrl"));
        qq.listener.onComplete(qq, 9, new HashMap<>());
        assertEquals("1", lua(0));
    }

    @Test
    public void shareAndWakeUpLinksReachLua() {
        SecVerifyLogin.getShareRoomId(7);
        assertEquals("501", lua(0));
        // A new link updates only the wake-up room id: it reads "808", while the share room id
        // stays at the launch link's "501".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("voicedoll://share?roomid=808&roomtype=1")));
        SecVerifyLogin.getWakeUpRoomId(7);
        assertEquals("808", lua(1));
        SecVerifyLogin.getShareRoomId(7);
        assertEquals("501", lua(2));
    }

    @Test
    public void openLuPingSetsFlagSecureAndCloseClearsIt() {
        // The attributes object is read once before opening, so the first check shows that the
        // flag was set on that same object.
        WindowManager.LayoutParams attributes = controller.get().getWindow().getAttributes();
        SecVerifyLogin.openLuPing(0);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        SecVerifyLogin.closeLuPing(0);
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
