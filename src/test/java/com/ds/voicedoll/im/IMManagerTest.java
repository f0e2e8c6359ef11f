/*
 * Exercises the chat bridge: Lua registers receive callback 12 and connects with callback 13, and
 * messages delivered through the RongIMClient instance then reach callback 12 as JSON. Text,
 * image, voice and command messages outside chatrooms are each followed by a second call carrying
 * their notification status, "1", or "0" under do-not-disturb. Other tests cover background
 * notifications, choosing the app key by version name, and push broadcasts that either show a
 * notice or resolve a push state against the current activity. setUp must register the listener,
 * run initshowSDK and connect in that order, then clear the record so each test reads from index
 * 0.
 */
package com.ds.voicedoll.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.ds.voicedoll.app.ActivityLifecycleCallback;
import com.ds.voicedoll.cocos.RongIm;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        // The static push field is reset so the Huawei state test can tell a fresh resolution from
        // one left behind by an earlier test.
        RongPushClient.resolvedActivity = null;
        activity = Robolectric.setupActivity(AppActivity.class);
        RongIm.setReceiveListener(12);
        activity.initshowSDK();
        // The token is issued for "u9" so this connect succeeds; the idle lets its answer arrive,
        // and the clear that follows takes that answer off index 0.
        RongIm.connect(13, RongIMClient.issueToken("u9"));
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /**
     * Wraps the content as a received message from sender "u1" and drains the looper, so the Lua
     * calls it triggers are recorded before this returns.
     */
    private void deliver(String targetId, Conversation.ConversationType type, MessageContent content) {
        RongIMClient.getInstance().deliver(new Message(targetId, type, Message.MessageDirection.RECEIVE, "u1", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the call went to receive callback 12 from setUp before handing back its string
     * payload.
     */
    private String lua(int index) {
        assertEquals(12, Cocos2dxLuaJavaBridge.calls.get(index).luaFunctionId);
        return Cocos2dxLuaJavaBridge.calls.get(index).value;
    }

    private JSONObject content(int index) throws Exception {
        // The message JSON nests the per-type fields under "content", beside top-level fields such
        // as messageDirection and conversationType.
        return new JSONObject(lua(index)).getJSONObject("content");
    }

    @Test
    public void luaConnectsWithAnIssuedTokenAndHearsTheUserId() {
        // A second connect, this time for "u2", answers callback 13 with that user id as a plain
        // string.
        RongIm.connect(13, RongIMClient.issueToken("u2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("u2", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void aWrongTokenAnswersEmptyAndNoMessageArrives() {
        RongIm.connect(13, "not-issued");
        shadowOf(Looper.getMainLooper()).idle();
        // remove(0) takes the empty connect answer off the record, so the empty check below covers
        // only the delivery: after the failed connect no message arrives, even though setUp had
        // connected.
        assertEquals("", Cocos2dxLuaJavaBridge.calls.remove(0).value);
        deliver("t1", Conversation.ConversationType.PRIVATE, new TextMessage("你好", null));
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }

    @Test
    public void receivedTextReachesLuaThenTheNotificationStatus() throws Exception {
        // With the package's normal version name, initshowSDK picks this key; the version-name
        // test below shows the other one being chosen.
        assertEquals("YOUR_RONG_APP_KEY", RongIMClient.appKey);
        deliver("t1", Conversation.ConversationType.PRIVATE, new TextMessage("你好", null));
        JSONObject json = new JSONObject(lua(0));
        assertEquals("receive", json.getString("messageDirection"));
        assertEquals("private", json.getString("conversationType"));
        assertEquals("text", content(0).getString("messageType"));
        assertEquals("你好", content(0).getString("content"));
        // A null extra comes out as an empty string in the JSON rather than being left out.
        assertEquals("", content(0).getString("extra"));
        // Index 1 is the second call made for the same message, its notification status; "1" is
        // the normal case.
        assertEquals("1", lua(1));
    }

    @Test
    public void privateMessageInTheBackgroundShowsANotification() {
        // isFront is static, and it is put back right after delivery, before any assertion can
        // fail, so later tests see the app in front.
        ActivityLifecycleCallback.isFront = false;
        deliver("t1", Conversation.ConversationType.PRIVATE, new TextMessage("在吗", null));
        ActivityLifecycleCallback.isFront = true;
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("在吗", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void chatroomMessageGetsNoStatus() {
        deliver("room", Conversation.ConversationType.CHATROOM, new TextMessage("hi", "x"));
        // A chatroom message gets no status call, so its JSON is the only call recorded.
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
    }

    @Test
    public void imageVoiceCommandAndRecallShapes() throws Exception {
        // Worked indexes for the four deliveries: image at 0 with its status at 1, voice at 2 and
        // 3, command at 4 and 5, recall at 6 with no status, hence 7 calls. The group and system
        // conversations still get a status call.
        deliver("t1", Conversation.ConversationType.GROUP, new ImageMessage(null, Uri.parse("file:///a.jpg"), Uri.parse("https://img/a.jpg"), "e"));
        assertEquals("img", content(0).getString("messageType"));
        assertEquals("https://img/a.jpg", content(0).getString("remoteUrl"));
        assertEquals("file:///a.jpg", content(0).getString("localUrl"));
        // thumUrl is empty here, with the first constructor argument null.
        assertEquals("", content(0).getString("thumUrl"));
        deliver("t1", Conversation.ConversationType.PRIVATE, new HQVoiceMessage(Uri.parse("file:///v.aac"), 7, null));
        assertEquals("voice", content(2).getString("messageType"));
        assertEquals(7, content(2).getInt("voiceDuration"));
        deliver("t1", Conversation.ConversationType.SYSTEM, new CommandMessage("gift", "{\"n\":1}"));
        assertEquals("command", content(4).getString("messageType"));
        assertEquals("gift", content(4).getString("name"));
        deliver("t1", Conversation.ConversationType.PRIVATE, new RecallNotificationMessage());
        assertEquals("recallMessage", content(6).getString("messageType"));
        assertEquals(7, Cocos2dxLuaJavaBridge.calls.size());
    }

    @Test
    public void doNotDisturbAnswersZero() {
        // Marks only conversation "quiet" as do-not-disturb, so the message delivered to it
        // reports "0" as its status.
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "quiet",
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
        deliver("quiet", Conversation.ConversationType.PRIVATE, new TextMessage("a", ""));
        assertEquals("0", lua(1));
    }

    @Test
    public void versionNameOfTheListTakesTheOtherKey() {
        // Changes the installed version name through the shadow package manager; initshowSDK is
        // then called again because the key is chosen when it runs.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.versionName = "33.33.33";
        activity.initshowSDK();
        assertEquals("YOUR_RONG_ALT_APP_KEY", RongIMClient.appKey);
    }

    @Test
    public void arrivingPushLeftToTheSdkShowsItsNotice() {
        // The broadcast is addressed to this app's package, and pushType, pushTitle and
        // pushContent supply the notice's type, title and text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_ARRIVED).setPackage(activity.getPackageName())
                .putExtra("pushType", "HUAWEI").putExtra("pushTitle", "小明").putExtra("pushContent", "来玩吗"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("小明", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("来玩吗", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void huaweiStateSixIsResolvedWithTheCurrentActivityAndThreeIsNot() {
        Intent state = new Intent(PushMessageReceiver.THIRD_PARTY_PUSH_STATE).setPackage(activity.getPackageName())
                .putExtra("pushType", "HUAWEI").putExtra("token", "tk");
        // resultCode is given as a long value; code 3 leaves resolvedActivity null.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(state).putExtra("resultCode", 3L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RongPushClient.resolvedActivity);
        // A fresh copy of the same base intent, now with code 6, is resolved against the activity
        // in front, and the code is kept as 6.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(state).putExtra("resultCode", 6L));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, RongPushClient.resolvedActivity);
        assertEquals(6, RongPushClient.resolvedCode);
    }
}
