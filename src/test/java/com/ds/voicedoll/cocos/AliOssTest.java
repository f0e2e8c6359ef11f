/*
 * Checks AliOss uploads against a local OssServer that keeps objects in a temporary folder and
 * accepts the key id "KEY_ID" it was built with. setUp clears AliOss's static oss field, writes a
 * small clip file and starts AppActivity, so each test begins without a client. Answers reach
 * Cocos2dxLuaJavaBridge.calls from other threads through the main looper, so answer() polls while
 * idling it. The tests cover a stored upload, the loading dialog for mp4, two overlapping uploads,
 * a refused key id and an upload before initOss.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.android.tu.loadingdialog.LoadingDailog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliOssTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OssServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        Cocos2dxLuaJavaBridge.calls.clear();
        Field oss = AliOss.class.getDeclaredField("oss");
        oss.setAccessible(true);
        // A client made by an earlier test would otherwise stay in the static field; the
        // before-initOss test depends on it being null.
        oss.set(null, null);
        server = new OssServer(folder.newFolder("store"), "KEY_ID");
        server.start();
        file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), "video bytes".getBytes());
        Robolectric.setupActivity(AppActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String answer(int index) throws InterruptedException {
        // Polls at most 200 times 50 ms, about 10 s, idling the main looper each round; if the
        // answer never comes, get throws and the test fails.
        for (int i = 0; i < 200 && Cocos2dxLuaJavaBridge.calls.size() <= index; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Cocos2dxLuaJavaBridge.calls.get(index).value;
    }

    @Test
    public void uploadStoresTheFileOverHttpsAndAnswersTheObjectName() throws Exception {
        AliOss.initOss("KEY_ID", "secret", "token", "bucket1");
        AliOss.uploadFile(2, "voice/a.png", file.getPath(), "png");
        assertEquals("voice/a.png", answer(0));
        // The object name is used as the key in the bucket, and the stored bytes must equal the
        // file's.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(server.object("bucket1", "voice/a.png").toPath()));
    }

    @Test
    public void mp4UploadShowsTheDialogUntilDone() throws Exception {
        AliOss.initOss("KEY_ID", "secret", "token", "bucket1");
        AliOss.uploadFile(2, "video/b.mp4", file.getPath(), "mp4");
        // For an mp4 the loading dialog must already show when uploadFile returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDailog && dialog.isShowing());
        assertEquals("video/b.mp4", answer(0));
        // The extra idle lets any posted dismissal run after the answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUploadEndingWhileAnotherIsInFlightLeavesTheOtherRunning() throws Exception {
        AliOss.initOss("KEY_ID", "secret", "token", "bucket1");
        // hold makes the server keep each named upload waiting until its latch is counted down, so
        // both are in flight together.
        CountDownLatch first = server.hold("voice/a.png");
        CountDownLatch second = server.hold("voice/b.png");
        AliOss.uploadFile(2, "voice/a.png", file.getPath(), "png");
        AliOss.uploadFile(3, "voice/b.png", file.getPath(), "png");
        first.countDown();
        // The first answer must arrive while the second upload is still held, proving its end
        // didn't stop the other.
        assertEquals("voice/a.png", answer(0));
        second.countDown();
        assertEquals("voice/b.png", answer(1));
    }

    @Test
    public void wrongKeyIdAnswersEmptyAndShowsTheErrorCode() throws Exception {
        AliOss.initOss("OTHER_ID", "secret", "token", "bucket1");
        AliOss.uploadFile(2, "voice/a.png", file.getPath(), "png");
        assertEquals("", answer(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast must start with the server's error code followed by "---".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("InvalidAccessKeyId---"));
        assertFalse(server.object("bucket1", "voice/a.png").exists());
    }

    @Test
    public void uploadBeforeInitOssAnswersEmpty() throws Exception {
        AliOss.uploadFile(2, "voice/a.png", file.getPath(), "png");
        assertEquals("", answer(0));
        // Nothing may be stored, not even under a bucket named "null".
        assertFalse(server.object("null", "voice/a.png").exists());
    }
}
