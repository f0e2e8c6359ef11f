/*
 * Tests for SVGAPlayer's two playback slots on AppActivity: slot one is the svga_view view and
 * slot two is svga_view1. setUp writes a three-byte file to play from and stops any playback left
 * from an earlier test. Each test then advances the main looper by simulated milliseconds and
 * checks slot visibility, the drawable's dynamic image and text entries, and which Lua function
 * ids are answered.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ds.voicedoll.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SVGAPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * imgDic maps layer keys to image URLs and includes one empty URL; textDic gives a text with
     * its font size and color for a layer key.
     */
    private static final String DICS = "{\"imgDic\":{\"head\":\"https://img.example.com/a.png\",\"empty\":\"\"},"
            + "\"textDic\":{\"name\":{\"text\":\"小明\",\"fontsize\":\"24\",\"color\":\"FF0000\"}}}";
    private SVGAImageView slot1;
    private SVGAImageView slot2;
    private String svga;

    @Before
    public void setUp() throws Exception {
        Cocos2dxLuaJavaBridge.calls.clear();
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        slot1 = activity.findViewById(R.id.svga_view);
        slot2 = activity.findViewById(R.id.svga_view1);
        // Playback state is static and outlives each test, so it is stopped before the test
        // starts.
        SVGAPlayer.svgaStop();
        File file = folder.newFile("gift.svga");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        svga = file.getPath();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void slotOnePlaysWithItsReplacementsThenTellsLuaOne() {
        SVGAPlayer.playSvga(1, svga, DICS);
        idleFor(100);
        assertEquals(View.VISIBLE, slot1.getVisibility());
        SVGADrawable drawable = (SVGADrawable) slot1.getDrawable();
        assertEquals("https://img.example.com/a.png", drawable.dynamicItem.dynamicImage.get("head"));
        // The entry with an empty URL is left out, so only "head" is set.
        assertEquals(1, drawable.dynamicItem.dynamicImage.size());
        assertEquals("小明", drawable.dynamicItem.dynamicText.get("name"));
        // A second request for slot one made while it still plays is never answered: only function
        // 1 hears back, about a second after the slot hides.
        SVGAPlayer.playSvga(2, svga, "{}");
        idleFor(1000);
        assertEquals(View.GONE, slot1.getVisibility());
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        idleFor(1000);
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void missingFileTellsLuaOne() {
        // A file that does not exist still hides the slot and answers "1" within 1100 ms.
        SVGAPlayer.playSvga(3, new File(folder.getRoot(), "none.svga").getPath(), "{}");
        idleFor(1100);
        assertEquals(View.GONE, slot1.getVisibility());
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void slotTwoPlaysBesideSlotOneAndStopFreesBoth() {
        SVGAPlayer.playSvga(1, svga, "{}");
        SVGAPlayer.playSvga2(2, svga, "{}");
        idleFor(100);
        assertEquals(View.VISIBLE, slot1.getVisibility());
        assertEquals(View.VISIBLE, slot2.getVisibility());
        // Stop takes effect without idling: slot two hides and loses its drawable at once.
        SVGAPlayer.svgaStop();
        assertEquals(View.GONE, slot2.getVisibility());
        assertNull(slot2.getDrawable());
        // The playbacks stopped earlier answer nothing; the only call is the new slot-two request
        // with id 4.
        SVGAPlayer.playSvga2(4, svga, "{}");
        idleFor(2100);
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
        assertEquals(4, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
    }
}
