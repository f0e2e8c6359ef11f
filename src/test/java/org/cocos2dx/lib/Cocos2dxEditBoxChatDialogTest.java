/*
 * Drives Cocos2dxEditBoxChatDialog.show from a running AppActivity and reads each payload sent to
 * Lua callback 9 as JSON with a "type", plus "text" and "danmu" where relevant. The traced types
 * are 4 on every text change, 1 on send, 5 when sending closes the dialog or the picture picker
 * opens, and 10 with the keyboard height. The fourth show argument decides whether sending closes
 * the dialog (2) or clears the input and stays open (3). Emoji and danmu rows are RecyclerViews
 * that the tests lay out by hand, and a picked picture comes back through the static listener on
 * PictureSelectionConfig.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.voicedoll.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxEditBoxChatDialogTest {
    private Cocos2dxEditBoxChatDialog dialog;
    private EditText input;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        Robolectric.setupActivity(AppActivity.class);
    }

    private void open(boolean canSendPic, int type) {
        // Shows the dialog with callback 9, empty starting texts and 0 as the last argument; the
        // dialog is fetched as the latest one shown once the looper has run.
        Cocos2dxEditBoxChatDialog.show(9, "", canSendPic, type, "", 0);
        idle();
        dialog = (Cocos2dxEditBoxChatDialog) ShadowDialog.getLatestDialog();
        input = dialog.findViewById(R.id.richEditText);
    }

    private void idle() {
        // Advancing the clock by 200 ms, rather than only draining, also lets short delayed tasks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private JSONObject lua(int index) throws Exception {
        // Drains first, so callbacks posted by the last action are recorded before the payload is
        // read.
        idle();
        assertEquals(9, Cocos2dxLuaJavaBridge.calls.get(index).luaFunctionId);
        return new JSONObject(Cocos2dxLuaJavaBridge.calls.get(index).value);
    }

    @Test
    public void typingAndSendingAnswerTypeFourThenOneAndFiveAndClose() throws Exception {
        open(false, 2);
        input.setText("晚上好");
        // The text change alone reports type 4 with the full text, before anything is sent.
        assertEquals("4", lua(0).getString("type"));
        assertEquals("晚上好", lua(0).getString("text"));
        dialog.findViewById(R.id.btn_fasong).performClick();
        assertEquals("1", lua(1).getString("type"));
        // With no danmu option picked, danmu is sent as "-1".
        assertEquals("-1", lua(1).getString("danmu"));
        assertEquals("晚上好", lua(1).getString("text"));
        assertEquals("5", lua(2).getString("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyboardOverTheWindowGivesLuaItsHeightAboveTwoHundred() throws Exception {
        open(false, 2);
        // Robolectric's visible frame is the display: the keyboard shortens it by 300 px.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(ShadowDisplay.getDefaultDisplay().getHeight() - 300);
        dialog.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("10", lua(0).getString("type"));
        // The display lost 300 px and Lua receives 100, so 200 px are taken off the change before
        // it is reported.
        assertEquals(100, lua(0).getInt("text"));
    }

    @Test
    public void typeThreeStaysOpenAndClears() throws Exception {
        open(false, 3);
        input.setText("hi");
        dialog.findViewById(R.id.btn_fasong).performClick();
        assertEquals("1", lua(1).getString("type"));
        // Clearing the input after sending shows up as the third call, carrying empty text.
        assertEquals("", lua(2).getString("text"));
        assertTrue(dialog.isShowing());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emojiClickInsertsItsImageAndDeleteRemovesIt() {
        open(false, 2);
        dialog.findViewById(R.id.emoji_sel).performClick();
        idle();
        RecyclerView emojis = dialog.findViewById(R.id.emoji_layout);
        // Nothing lays the list out here, so it is measured (0 is an unspecified spec) and laid
        // out by hand; without this there is no view holder at position 5.
        emojis.measure(0, 0);
        emojis.layout(0, 0, 800, 600);
        emojis.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The emoji is stored as its "[emoji5]" token text, with exactly one ImageSpan drawing it.
        assertEquals("[emoji5]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // Delete removes the whole token in one step, not a single character.
        dialog.findViewById(R.id.emoji_del).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void danmuRowOptionThreeIsSent() throws Exception {
        open(false, 1);
        // The danmu button brings up the diamonds row; picking position 3 and sending through
        // emoji_send reports danmu "3".
        dialog.findViewById(R.id.btn_dm).performClick();
        RecyclerView row = dialog.findViewById(R.id.diamonds_recycler);
        row.measure(0, 0);
        row.layout(0, 0, 800, 100);
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.findViewById(R.id.emoji_send).performClick();
        assertEquals("3", lua(0).getString("danmu"));
    }

    @Test
    public void picturesNotAllowedShowTheToast() {
        open(false, 1);
        dialog.findViewById(R.id.emoji_pic).performClick();
        idle();
        // With pictures not allowed, the click shows only the toast; no type 5 is sent and the
        // dialog stays open.
        assertEquals("该房间禁止发送图片消息", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pickedPictureAnswersTypeOneWithItsPath() throws Exception {
        open(true, 1);
        dialog.findViewById(R.id.emoji_pic).performClick();
        // With pictures allowed, the click reports type 5 before any picker result arrives.
        assertEquals("5", lua(0).getString("type"));
        LocalMedia picked = new LocalMedia();
        picked.setPath("content://media/external/images/media/7");
        picked.setAndroidQToPath("/sdcard/Android/data/com.ds.voicedoll/files/7.jpg");
        // The picker answers through the static listener; Lua receives the Android Q copy path,
        // not the content URI.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        assertEquals("1", lua(1).getString("type"));
        assertEquals("/sdcard/Android/data/com.ds.voicedoll/files/7.jpg", lua(1).getString("text"));
    }
}
