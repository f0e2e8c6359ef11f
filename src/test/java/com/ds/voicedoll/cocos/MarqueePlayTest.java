/*
 * Plays banners through MarqueePlay into AppActivity's marquee_frame and checks their text, their
 * time on screen and what Lua is told. The JSON's way picks the layout: 1 is a gift banner with
 * three items, 8 a system strip with its content, 12 a drink list. The first argument is expected
 * to be answered with "1" when a banner leaves and the second to receive icon taps; each banner is
 * a child of the frame, oldest first. The choreographer is paused, and idleFor moves the clock in
 * steps of at most 16 ms so animation frames run as time passes.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ds.voicedoll.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarqueePlayTest {
    /**
     * The gift case used by most tests: way 1, room 886 of type 3, two of one gift; variants are
     * made from it by string replacement.
     */
    private static final String GIFT = "{\"way\":\"1\",\"path\":\"\",\"roomid\":\"886\",\"roomtype\":\"3\","
            + "\"giftname\":\"火箭\",\"rewardnum\":\"2\",\"action\":\"\",\"bar_type\":\"1\"}";
    private FrameLayout frame;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        // Frames follow the clock, so the slide animations take their real time.
        ShadowChoreographer.setPaused(true);
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        frame = activity.findViewById(R.id.marquee_frame);
    }

    private void idleFor(long ms) {
        // Each step is at most 16 ms, one frame; for example idleFor(40) runs 16, 16 and 8 ms.
        for (long step = Math.min(ms, 16); ms > 0; ms -= step, step = Math.min(ms, 16)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    private String text(int item, int id) {
        // The first child of the frame is the oldest banner, and the first child of its
        // marquee_view holds the items.
        ViewGroup row = (ViewGroup) ((ViewGroup) frame.getChildAt(0).findViewById(R.id.marquee_view)).getChildAt(0);
        return ((TextView) row.getChildAt(item).findViewById(id)).getText().toString();
    }

    @Test
    public void wayOneFillsThreeItemsAndTellsLuaWhenGone() {
        MarqueePlay.playMarquee(5, 6, GIFT, "欢乐派对", "小红", "");
        idleFor(100);
        assertEquals(1, frame.getChildCount());
        for (int item = 0; item < 3; item++) {
            assertEquals("小红", text(item, R.id.text1));
            // text2 joins the room name with "房间(ID:" and the roomid; text3 joins giftname, "x"
            // and rewardnum.
            assertEquals("欢乐派对房间(ID:886)", text(item, R.id.text2));
            assertEquals("火箭x2", text(item, R.id.text3));
            assertEquals("送出", text(item, R.id.action_text));
        }
        // At 16.0 s the banner must not have answered yet; by 16.3 s it must be gone and function
        // 5 called with "1".
        idleFor(15900);
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        idleFor(300);
        assertEquals(0, frame.getChildCount());
        assertEquals(5, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void iconTapSendsTheRenamedJsonOrTheRawOneForBarTypeTwo() {
        MarqueePlay.playMarquee(5, 6, GIFT, "派对", "小红", "");
        String bar = GIFT.replace("\"bar_type\":\"1\"", "\"bar_type\":\"2\"");
        MarqueePlay.playMarquee(5, 7, bar, "派对", "小红", "");
        idleFor(100);
        frame.getChildAt(0).findViewById(R.id.icon_wg).performClick();
        frame.getChildAt(1).findViewById(R.id.icon_wg).performClick();
        idleFor(100);
        // A bar_type 1 tap sends the JSON with the roomtype key renamed gameid to function 6; a
        // bar_type 2 tap sends the JSON unchanged to its own function 7.
        assertEquals(GIFT.replace("roomtype", "gameid"), Cocos2dxLuaJavaBridge.calls.get(0).value);
        assertEquals(7, Cocos2dxLuaJavaBridge.calls.get(1).luaFunctionId);
        assertEquals(bar, Cocos2dxLuaJavaBridge.calls.get(1).value);
    }

    @Test
    public void wayEightShowsTheSystemStripFor15Seconds() {
        MarqueePlay.playMarquee(5, 6, "{\"way\":\"8\",\"content\":\"系统维护通知\"}", "", "", "");
        idleFor(100);
        assertEquals(1, frame.getChildCount());
        ViewGroup row = (ViewGroup) ((ViewGroup) frame.getChildAt(0).findViewById(R.id.system_marquee)).getChildAt(0);
        assertEquals("系统维护通知", ((TextView) row.getChildAt(0)).getText().toString());
        // The strip must still be shown at 15.2 s and gone by 15.6 s.
        idleFor(15100);
        assertEquals(1, frame.getChildCount());
        idleFor(400);
        assertEquals(0, frame.getChildCount());
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void wayTwelveListsTheDrinks() {
        MarqueePlay.playMarquee(5, 6, "{\"way\":\"12\",\"path\":\"\",\"cassettenumber\":\"A8\",\"summoney\":\"888\","
                + "\"info\":[{\"alcoholname\":\"香槟\",\"count\":\"2\"},{\"alcoholname\":\"红酒\",\"count\":\"1\"}]}", "", "小红", "");
        idleFor(100);
        assertEquals("A8卡座", text(0, R.id.text2));
        // Each drink becomes two spaces, its name, "x" and its count, joined in list order.
        assertEquals("  香槟x2  红酒x1", text(0, R.id.text4));
    }

    @Test
    public void giftDurationOfTwentyKeepsTheBannerLonger() {
        // giftduration is added as the first key; the banner must outlast the usual 16.3 s and be
        // gone by 21.1 s.
        MarqueePlay.playMarquee(5, 6, GIFT.replace("{", "{\"giftduration\":\"20\","), "派对", "小红", "");
        idleFor(16500);
        assertEquals(1, frame.getChildCount());
        idleFor(4600);
        assertEquals(0, frame.getChildCount());
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void aBannerEndingWhileANewerOnePlaysRemovesOnlyItself() {
        MarqueePlay.playMarquee(5, 6, GIFT, "派对", "小红", "");
        idleFor(1000);
        // The second banner starts 1 s later, so at 16.3 s only the first has ended and the newer
        // one becomes child 0.
        MarqueePlay.playMarquee(7, 6, GIFT, "派对", "小明", "");
        idleFor(15300);
        assertEquals(1, frame.getChildCount());
        assertEquals("小明", text(0, R.id.text1));
        idleFor(1000);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void aStripOutlivesABannerThatEndsDuringItsWait() {
        MarqueePlay.playMarquee(5, 6, GIFT, "派对", "小红", "");
        idleFor(1500);
        // The strip starts at 1.5 s; the banner ends first as call 0, and by 17.5 s the strip has
        // ended too as call 1 to function 7.
        MarqueePlay.playMarquee(7, 6, "{\"way\":\"8\",\"content\":\"系统维护通知\"}", "", "", "");
        idleFor(16000);
        assertEquals(0, frame.getChildCount());
        assertEquals(7, Cocos2dxLuaJavaBridge.calls.get(1).luaFunctionId);
    }

    @Test
    public void failingBannersTellLuaOneAtOnceAndLeaveNothingOnScreen() {
        MarqueePlay.playMarquee(5, 6, "{\"way\":", "", "", "");
        // A cut-off JSON and a null showtype must each fail, answer "1" at once and leave nothing
        // in the frame.
        MarqueePlay.playMarquee(5, 6, "{\"way\":\"10\",\"path\":\"\",\"showtype\":null}", "", "", "");
        idleFor(100);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(1).value);
        assertEquals(0, frame.getChildCount());
    }
}
