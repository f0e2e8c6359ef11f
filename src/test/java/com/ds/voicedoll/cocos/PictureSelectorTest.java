/*
 * Robolectric tests that drive PictureSelector's static entry points against a live AppActivity
 * and check what each one hands back to Lua. Each test opens a picker, gallery, camera or video
 * dialog. It then either feeds a result into PictureSelectionConfig.listener or runs the main
 * looper so posted work executes. Finally it reads the recorded answer from
 * Cocos2dxLuaJavaBridge.calls by index. setUp resets the picker's double-click guard and the
 * static call list, so a new opening is never dropped and index 0 is always this test's first
 * answer. Some tests also build real library screens, such as the picker and the crop screen, from
 * the intents the activity started.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ds.voicedoll.R;
import com.ds.voicedoll.utils.glide.ImageGalleryModel;
import com.ds.voicedoll.view.PicPreviewActivity;
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.manager.UCropManager;
import com.yalantis.ucrop.UCropActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {
    /**
     * Each test gets its own folder for the photos and clips it writes, and the folder is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh host activity is built for every test; the tests inspect its views, started intents,
     * content resolver and requested permissions after PictureSelector calls.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The guard is reset first because an opening made by the previous test less than 800 ms
        // ago would make this test's opening be ignored.
        forgetLastClick();
        // The call list is static and outlives each test, so it must be emptied or lua(0) would
        // return an earlier test's answer.
        Cocos2dxLuaJavaBridge.calls.clear();
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    /** The picker drops an opening within 800 ms of the last one, by the wall clock. */
    private static void forgetLastClick() throws Exception {
        // Reflection reaches the library's private static timestamp; writing 0 makes the next
        // check see a gap far larger than 800 ms.
        Field lastClick = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The target is null because the field is static.
        lastClick.setLong(null, 0);
    }

    /**
     * Builds a pick result with only the content path and the Android Q copy path set; the tests
     * add compression or crop details where a case needs them.
     */
    private static LocalMedia media(String path, String androidQToPath) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setAndroidQToPath(androidQToPath);
        return media;
    }

    /** The picker's answer, as it gives it to the listener of the latest pick. */
    private void picked(LocalMedia... result) {
        // Idling first lets the posted opening run and install its listener; without it onResult
        // would go to the previous pick's listener or to none.
        shadowOf(Looper.getMainLooper()).idle();
        PictureSelectionConfig.listener.onResult(Arrays.asList(result));
    }

    private String lua(int index) {
        // Runs 600 ms of simulated time so that answers posted to Lua with a delay up to that
        // length are recorded before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return Cocos2dxLuaJavaBridge.calls.get(index).value;
    }

    @Test
    public void singleAndMultiplePicksAnswerThumbAndLocalUrls() throws Exception {
        // Compressed case: thumUrl comes from the compress path "/c/a.jpg", while localUrl still
        // comes from the Android Q path "/q/a.jpg".
        PictureSelector.singlePicture(1);
        LocalMedia compressed = media("content://a", "/q/a.jpg");
        compressed.setCompressed(true);
        compressed.setCompressPath("/c/a.jpg");
        picked(compressed);
        JSONObject single = new JSONObject(lua(0)).getJSONArray("data").getJSONObject(0);
        assertEquals("/c/a.jpg", single.getString("thumUrl"));
        assertEquals("/q/a.jpg", single.getString("localUrl"));
        // The call list is not cleared between the two picks, so the multiple-pick answer is read
        // at index 1.
        PictureSelector.multiplePicture(2, 9);
        // Media "b" is not compressed and has no Android Q path, so its thumUrl falls back to the
        // content path; media "c" gives "/q/c.jpg" as its localUrl.
        picked(media("content://b", null), media("content://c", "/q/c.jpg"));
        JSONArray data = new JSONObject(lua(1)).getJSONArray("data");
        assertEquals("content://b", data.getJSONObject(0).getString("thumUrl"));
        assertEquals("/q/c.jpg", data.getJSONObject(1).getString("localUrl"));
    }

    @Test
    public void headImageAnswersTheCroppedPath() {
        // For a head image the answer is the bare cut path string, not JSON, once the result is
        // marked as cut.
        PictureSelector.chooseHeadImg(3);
        LocalMedia cut = media("content://h", "/q/h.jpg");
        cut.setCut(true);
        cut.setCutPath("/crop/h.jpg");
        picked(cut);
        assertEquals("/crop/h.jpg", lua(0));
    }

    @Test
    public void headImagePickOpensTheCropScreen() throws Exception {
        // A real 64x64 PNG is written to disk so the crop screen has a decodable file to open.
        File photo = folder.newFile("head.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelector.chooseHeadImg(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is built from the intent AppActivity just started, so it runs with the
        // configuration chooseHeadImg set up.
        Activity picker = Robolectric.buildActivity(PictureSelectorWeChatStyleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Starting the crop screen goes through the same 800 ms guard as the opening made a moment
        // ago, so the guard is cleared again.
        forgetLastClick();
        UCropManager.ofCrop(picker, photo.getPath(), PictureMimeType.ofPNG());
        Activity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The crop screen staying open shows it accepted the intent and the image path.
        assertFalse(crop.isFinishing());
    }

    @Test
    public void pickerPreviewAndVideoPlayScreensResolve() {
        for (Class<?> screen : new Class<?>[]{PictureSelectorPreviewWeChatStyleActivity.class, PictureVideoPlayActivity.class}) {
            // resolveActivity returns null unless the screen is declared in the merged manifest,
            // so this checks that both library screens are registered.
            assertNotNull(activity.getPackageManager().resolveActivity(new Intent(activity, screen), 0));
        }
    }

    @Test
    public void cameraResultComesBackThroughTheActivity() throws Exception {
        PictureSelector.takePicture(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera is started for a result with request code 909.
        assertEquals(909, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The result is delivered to AppActivity itself; a Lua answer appearing proves the
        // activity passes camera results on to the picker code.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media("content://p", "/q/p.jpg")))));
        JSONObject photo = new JSONObject(lua(0)).getJSONArray("data").getJSONObject(0);
        assertEquals("/q/p.jpg", photo.getString("localUrl"));
    }

    /**
     * The video answer is produced off the main thread. The loop sleeps 50 ms of real time and
     * advances the looper 100 ms per round, giving up after 200 rounds (about 10 s of real time).
     */
    private JSONObject chooseVideo(String path) throws Exception {
        PictureSelector.chooseVideo(5);
        LocalMedia video = media(path, null);
        // A duration of 1800 ms is answered as videoTime "1", so the answer is in whole seconds
        // rounded down.
        video.setDuration(1800);
        picked(video);
        for (int i = 0; i < 200 && Cocos2dxLuaJavaBridge.calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return new JSONObject(Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void chosenVideoIsCompressedWithItsFirstFrame() throws Exception {
        File clip = folder.newFile("clip.mp4");
        // This needs ffmpeg on the machine; it makes a real 1 s, 64x48, 10 fps MPEG-4 clip for the
        // compressor to read.
        Process make = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10",
                "-c:v", "mpeg4", clip.getPath()).redirectErrorStream(true).start();
        // The merged output is drained before waitFor, so the process cannot block on a full pipe.
        make.getInputStream().readAllBytes();
        assertEquals(0, make.waitFor());
        // getOutputMediaFile(2) yields the same path the compression writes to, so metadata can be
        // registered on it before the pick.
        String compressed = PictureSelectorVideoUtils.getOutputMediaFile(2).getPath();
        // The size and a frame at 1 are registered for the compressed file so the frame grab made
        // from it returns a bitmap for imgPath.
        ShadowMediaMetadataRetriever.addMetadata(compressed, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(compressed, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(compressed, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        JSONObject answer = chooseVideo(clip.getPath());
        assertEquals("1", answer.getString("videoTime"));
        assertEquals(compressed, answer.getString("videoPath"));
        assertTrue(new File(compressed).length() > 0);
        assertTrue(new File(answer.getString("imgPath")).length() > 0);
    }

    @Test
    public void failedCompressionAnswersTheOriginalPath() throws Exception {
        // The file never exists, so compression fails; metadata is still registered so the frame
        // grab succeeds and the answer falls back to the input path.
        String missing = new File(folder.getRoot(), "missing.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(missing, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(missing, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(missing, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        assertEquals(missing, chooseVideo(missing).getString("videoPath"));
    }

    @Test
    public void playVideoShowsTheDialogAndStopVideoClosesIt() {
        // MediaInfo(5000, 0) gives this path a 5 s duration and no preparation delay, so the video
        // can start without idling.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/a.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        PictureSelector.playVideo(6, "/v/a.mp4", "a");
        assertEquals(View.VISIBLE, activity.blackLayout.getVisibility());
        assertTrue(activity.videoDialog.isShowing());
        PictureSelector.stopVideo();
        assertFalse(activity.videoDialog.isShowing());
        assertEquals(View.GONE, activity.blackLayout.getVisibility());
    }

    @Test
    public void cleanWithoutPermissionAsksForIt() {
        // No storage permission is granted here, so clean requests WRITE_EXTERNAL_STORAGE instead
        // of cleaning.
        PictureSelector.clean(7);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void galleryCountsDeletesAndSaves() throws Exception {
        // Three images are opened at index 1; the counter is 1-based, so it reads "2/3".
        PictureSelector.openImageGallery(1, "[\"a.png\",\"b.png\",\"http://x/c.png\"]", 1, true, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View holder = activity.findViewById(R.id.pic_fragment);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals("2/3", ((TextView) holder.findViewById(R.id.ltAddDot)).getText().toString());
        // Of the gallery's child page fragments, only the one on screen is resumed, so it is the
        // page whose delete button is pressed.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.pic_fragment)
                .getChildFragmentManager().getFragments().stream().filter(f -> f.isResumed()).findFirst().get().getView();
        page.findViewById(R.id.delete_img).performClick();
        assertEquals("2", lua(0));
        assertEquals(View.GONE, holder.getVisibility());
        File local = folder.newFile("local.png");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        // saveImage on a file that does not exist inserts nothing; only local.png reaches
        // MediaStore, so exactly one image insert with that display name is expected.
        PictureSelector.saveImage(new File(folder.getRoot(), "missing.png").getPath());
        PictureSelector.saveImage(local.getPath());
        // Only inserts into the external images table are counted, so inserts into other tables
        // cannot change the count.
        List<ContentValues> saved = shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                .map(s -> s.getContentValues()).collect(java.util.stream.Collectors.toList());
        assertEquals(1, saved.size());
        assertEquals("local.png", saved.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void galleryPagesComeBackWithTheirView() {
        PictureSelector.openImageGallery(1, "[\"a.png\",\"b.png\"]", 1, true, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment gallery = manager.findFragmentById(R.id.pic_fragment);
        // Detaching and reattaching destroys and recreates the gallery's view; the counter "2/2"
        // and the two-page adapter must be rebuilt from the fragment's kept state.
        manager.beginTransaction().detach(gallery).commitNow();
        manager.beginTransaction().attach(gallery).commitNow();
        assertEquals("2/2", ((TextView) gallery.getView().findViewById(R.id.ltAddDot)).getText().toString());
        assertEquals(2, ((ViewPager) gallery.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void previewScreenShowsTheImagesInTheAppsLayout() {
        ArrayList<ImageGalleryModel> images = new ArrayList<>(Arrays.asList(
                new ImageGalleryModel("http://x/a.png", false, 1), new ImageGalleryModel("http://x/b.png", false, 2)));
        // The images are handed over through the "imagePaths" parcelable list extra, the key
        // PicPreviewActivity reads them from.
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class,
                new Intent(activity, PicPreviewActivity.class).putParcelableArrayListExtra("imagePaths", images)).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(preview.findViewById(R.id.ltAddDot) instanceof TextView);
    }

    @Test
    public void fullUrlJoinsOnlyRelativePaths() {
        // The base URL ends in a slash, so a relative path is appended directly, an http URL is
        // returned unchanged, and null gives an empty string.
        PictureSelector.setImgBaseUrl("https://img.example/");
        assertEquals("https://img.example/a/b.png", PictureSelector.getFullUrl("a/b.png"));
        assertEquals("http://other/c.png", PictureSelector.getFullUrl("http://other/c.png"));
        assertEquals("", PictureSelector.getFullUrl(null));
    }
}
