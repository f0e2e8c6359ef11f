/*
 * Bridges a Cocos2d-x Lua game to Android media screens: the gallery and camera pickers, FFmpeg
 * video compression, an image carousel, video playback and saving images. Lua passes integer
 * listener ids, and each result is sent back as one string through toCocos, after a delay, on the
 * GL thread. All static state is shared: init must run first because every entry point
 * dereferences mContext, and initPicView must run before openImageGallery or deleteImage. Two
 * flows span calls: takePicture keeps its listener for takePictureResult, and openImageGallery
 * keeps photosListener for deleteImage.
 */
package com.ds.voicedoll.cocos;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.player.source.UrlSource;
import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ds.voicedoll.R;
import com.ds.voicedoll.utils.ImageGallerySaverPlugin;
import com.ds.voicedoll.bean.PictureSelectorBean;
import com.ds.voicedoll.utils.glide.GlideCacheEngine;
import com.ds.voicedoll.utils.glide.GlideEngine;
import com.ds.voicedoll.utils.glide.ImageGalleryModel;
import com.ds.voicedoll.view.GPreviewFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PictureSelector {

    /**
     * Tag for the error log in playVideo.
     */
    private static final String TAG = "FlutterChannelPic";


    //cocos 回调
    public static int takePhotoListener; //拍照回调监听
    /**
     * Set by openImageGallery and read by deleteImage, so a deletion is reported to the listener
     * of the most recently opened carousel.
     */
    public static int photosListener; //图片轮播 删除回调
    /**
     * Holds the Handler made by the latest toCocos call and is cleared once that call's Lua
     * callback has run.
     */
    private static Handler handler;
    /**
     * Base prefix that getFullUrl puts in front of relative image paths; setImgBaseUrl can replace
     * it at runtime.
     */
    public static String imgUrl = "https://cdn-img.example/";


    /**
     * Set only by init; every public method reads it without a null check.
     */
    private static Cocos2dxActivity mContext;
    /**
     * Container for the carousel fragment; it is shown after openImageGallery commits and hidden
     * by the cancel click or by deleteImage.
     */
    public static View mPicView;
    private static PictureSelector instance;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so callers need a thread that
     * has one. After 500 ms the call moves to the Cocos GL thread, where the Lua function with id
     * listener receives result as its only string argument.
     */
    private static void toCocos(int listener, String result) {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.runOnGLThread(() -> {
                    Cocos2dxLuaJavaBridge
                            .callLuaFunctionWithString(listener, result);
                    handler = null;
                });
            }
        }, 500L);
    }

    /**
     * Keeps the activity for every later call and prepares the video helper. An unsupported FFmpeg
     * is only logged; chooseVideo still tries to run it and falls back to the original file when
     * that fails.
     */
    public static void init(Cocos2dxActivity context) {
        mContext = context;
        //初始化视频工具类
        PictureSelectorVideoUtils.init(context);
        FFmpeg instance = FFmpeg.getInstance(context);
        if (!instance.isSupported()) {
            //是否 支持ffmpeg压缩.
            Log.e("ZApplication", "Android cup arch not supported!");
        }

    }

    /**
     * Must be called before openImageGallery and deleteImage, which use this view without a null
     * check.
     */
    public static void initPicView(View view) {
        mPicView = view;
    }

    /**
     * 调用系统单图片控件选择
     */
    public static void singlePicture(final int thisListener) {
        // Opens the picker on the UI thread with the camera off and compression on. On success it
        // sends Lua {"data":[{"thumUrl":…,"localUrl":…}]}, with one map per selected item.
        mContext.runOnUiThread(() -> com.luck.picture.lib.PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .isCompress(true)
                .isCamera(false)
                .isWeChatStyle(true)
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        List<Map<String, String>> stringList = new ArrayList<>();
                        // Each item gives two paths: thumUrl is the best processed file, and
                        // localUrl is always the unprocessed source.
                        for (LocalMedia media : result) {
                            String thumUrl;//压缩图地址
                            if (media.isCompressed()) {
                                // 1.media.getPath(); 为原图path
                                // 1.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                                thumUrl = media.getCompressPath();
                            } else if (media.isCut()) {

                                thumUrl = media.getCutPath();

                            } else {
                                // 如果media.getAndroidQToPath();为空，请取media.getPath();
                                // media.getAndroidQToPath();为Android Q版本特有返回的字段，只在Android Q版本上有效
                                // 此字段判断如果开启了压缩 切裁剪 不为null 开启了压缩不裁剪 为null 如果原图和裁剪都没有开，则拿原始path
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // On Android Q and later, the sandbox copy is used when the
                                    // picker made one; otherwise the raw path is used.
                                    thumUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                                } else {

                                    thumUrl = media.getPath();
                                }
                            }

                            //原图地址
                            String localUrl;

                            // localUrl ignores the compress and cut paths, so it can differ from
                            // thumUrl. For example, a compressed pick gives thumUrl = compress
                            // path and localUrl = original.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                localUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                            } else {

                                localUrl = media.getPath();
                            }

                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("thumUrl", thumUrl);
                            stringMap.put("localUrl", localUrl);
                            stringList.add(stringMap);

                        }

                        // The list is wrapped under the "data" key, so even one pick reaches Lua
                        // as a one-element array.
                        Gson gson = new Gson();
                        Map<String, Object> map = new HashMap<>();
                        map.put("data", stringList);
                        toCocos(thisListener, gson.toJson(map));
                    }

                    // Nothing is sent on cancel, so the Lua listener is never called for that
                    // request.
                    @Override
                    public void onCancel() {
                        // 取消
                    }
                }));


    }


    /**
     * 调用系统多图片控件选择
     */
    public static void multiplePicture(int thisListener, int maxNum) {
        // Same flow as singlePicture, but selection is capped at maxNum. Each pair is serialized
        // from PictureSelectorBean instead of a map, so the JSON keys come from that bean's
        // fields.
        mContext.runOnUiThread(() -> com.luck.picture.lib.PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(com.luck.picture.lib.config.PictureConfig.MULTIPLE)
                .imageEngine(GlideEngine.createGlideEngine())   // 外部传入图片加载引擎，必传项
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .maxSelectNum(maxNum)
                .isCompress(true)// 是否压缩
                .isCamera(false)
                .isWeChatStyle(true)
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        List<PictureSelectorBean> stringList = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String thumUrl;//压缩图地址
                            if (media.isCompressed()) {
                                // 1.media.getPath(); 为原图path
                                // 1.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                                thumUrl = media.getCompressPath();
                            } else if (media.isCut()) {

                                thumUrl = media.getCutPath();

                            } else {
                                // 如果media.getAndroidQToPath();为空，请取media.getPath();
                                // media.getAndroidQToPath();为Android Q版本特有返回的字段，只在Android Q版本上有效
                                // 此字段判断如果开启了压缩 切裁剪 不为null 开启了压缩不裁剪 为null 如果原图和裁剪都没有开，则拿原始path
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    thumUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                                } else {

                                    thumUrl = media.getPath();
                                }
                            }

                            //原图地址
                            String localUrl;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                localUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                            } else {

                                localUrl = media.getPath();
                            }

                            // Logs both paths of each item so the compressed and original files
                            // can be compared.
                            Log.i("选择的图片 本地地址", "localUrl =" + localUrl);
                            Log.i("选择的图片 压缩的本地地址", "thumUrl =" + thumUrl);
                            stringList.add(new PictureSelectorBean(thumUrl, localUrl));
                        }

                        Gson gson = new Gson();
                        Map<String, Object> map = new HashMap<>();
                        map.put("data", stringList);
                        toCocos(thisListener, gson.toJson(map));
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                }));


    }


    /**
     * Opens the gallery with a fixed 1:1 crop frame and compression. Unlike the other pickers, it
     * sends Lua a bare path string, not JSON.
     */
    public static void chooseHeadImg(final int thisListener) {
        mContext.runOnUiThread(() -> {
            // An exception thrown while building or launching the picker is caught and shown as a
            // toast instead of reaching Lua.
            try {

                com.luck.picture.lib.PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())   // 外部传入图片加载引擎，必传项
                        .selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)
                        .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                        .isEnableCrop(true)// 是否裁剪
                        .isCompress(true)// 是否压缩
                        .withAspectRatio(1, 1)// 比例
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .isWeChatStyle(true)
                        .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Stays empty if result has no items, in which case Lua receives
                                // an empty string.
                                String localUrl = "";
                                // The loop overwrites localUrl for each item, so with more than
                                // one item only the last is sent. In single mode there is one.
                                // Compression wins over crop because it is applied after the crop.
                                for (LocalMedia media : result) {
                                    if (media.isCompressed()) {
                                        // 压缩后
                                        localUrl = media.getCompressPath();

                                    } else if (media.isCut()) {
                                        // 资源被裁剪后
                                        localUrl = media.getCutPath();

                                    } else {
                                        // 原图
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            localUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                                        } else {

                                            localUrl = media.getPath();
                                        }


                                    }

                                }
                                toCocos(thisListener, localUrl);
                            }

                            @Override
                            public void onCancel() {
                                // 取消
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("打开相机失败");
            }
        });

    }


    /**
     * 调用相机拍照
     */

    public static void takePicture(int thisListener) {
        // The camera result arrives under request code 909 rather than through a callback, so the
        // listener is saved here for takePictureResult.
        takePhotoListener = thisListener;
        // Opens the camera with compression on. No listener is attached here, and the outcome is
        // sent by takePictureResult.
        mContext.runOnUiThread(() -> com.luck.picture.lib.PictureSelector.create(mContext)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())   // 外部传入图片加载引擎，必传项
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .isWeChatStyle(true)
                .isCompress(true)// 是否压缩
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                .forResult(909));


    }

    /**
     * Turns the camera result into the same {"data":[{thumUrl, localUrl}]} JSON as singlePicture.
     * It reports to the listener saved by takePicture, which is still 0 if takePicture was never
     * called.
     */
    public static void takePictureResult(List<LocalMedia> result) {
        List<Map<String, String>> stringList = new ArrayList<>();
        for (LocalMedia media : result) {
            String thumUrl;//压缩图地址
            if (media.isCompressed()) {
                // 1.media.getPath(); 为原图path
                // 1.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                thumUrl = media.getCompressPath();
            } else if (media.isCut()) {

                thumUrl = media.getCutPath();

            } else {
                // 如果media.getAndroidQToPath();为空，请取media.getPath();
                // media.getAndroidQToPath();为Android Q版本特有返回的字段，只在Android Q版本上有效
                // 此字段判断如果开启了压缩 切裁剪 不为null 开启了压缩不裁剪 为null 如果原图和裁剪都没有开，则拿原始path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    thumUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
                } else {

                    thumUrl = media.getPath();
                }
            }

            //原图地址
            String localUrl;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                localUrl = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
            } else {

                localUrl = media.getPath();
            }

            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("thumUrl", thumUrl);
            stringMap.put("localUrl", localUrl);
            stringList.add(stringMap);

        }


        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("data", stringList);
        // Reads the static field, not a parameter, so a second takePicture before this runs
        // redirects the result to the newer listener.
        toCocos(takePhotoListener, gson.toJson(map));
    }

    /**
     * 调用系统单视频选择
     */
    public static void chooseVideo(final int thisListener) {
        // Opens single-video selection, listing clips up to 60 seconds. Each pick is re-encoded
        // with FFmpeg before Lua gets {"videoTime", "videoPath", "imgPath"} as JSON.
        mContext.runOnUiThread(() -> com.luck.picture.lib.PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)
                .isPreviewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .videoMaxSecond(60)// 显示多少秒以内的视频or音频也可适用
                .imageEngine(GlideEngine.createGlideEngine())   // 外部传入图片加载引擎，必传项
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .isWeChatStyle(true)
                .isCompress(true)// 是否压缩
                .isAndroidQTransform(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Log.i("选择的视频", "开始展示loading");
                        // The dialog can't be cancelled, so the user waits until one of the
                        // callbacks below dismisses it.
                        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(mContext)
                                .setMessage("导出视频...")
                                .setCancelable(false)
                                .setCancelOutside(false);
                        LoadingDailog dialog = loadBuilder.create();
                        dialog.show();

                        // One map is shared by the loop and the async FFmpeg and frame callbacks.
                        // With single selection it holds one video's three keys.
                        HashMap<String, String> mapUrl = new HashMap<>();
                        for (LocalMedia media : result) {
                            String videoPath;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                videoPath = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();

                            } else {

                                videoPath = media.getPath();
                            }

                            // Duration is in milliseconds and the division truncates; for example,
                            // 59,999 ms gives 59.
                            int videoTime = (int) (media.getDuration() / 1000); //单位 秒
                            Log.i("选择的视频 时长", "videoTime =" + String.valueOf(videoTime));
                            mapUrl.put("videoTime", String.valueOf(videoTime));

                            FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
                            // Each run writes to a new output file from the video helper, and that
                            // file is the videoPath sent after success.
                            File outPutFile = PictureSelectorVideoUtils.getOutputMediaFile(PictureSelectorVideoUtils.MEDIA_TYPE_VIDEO);

                            Log.i("lua 视频格式转换压缩导出地址", outPutFile + "");
                            // Re-encodes video to H.264 with the ultrafast preset at CRF 28,
                            // copies the audio, uses two threads, and -y overwrites an existing
                            // output file.
                            String cmd = "-threads 2 -y -i " + videoPath + " -strict -2 -vcodec libx264 -preset ultrafast -crf 28 -acodec copy -ac 2 " + outPutFile;
                            String[] command = cmd.split(" ");
                            ExecuteBinaryResponseHandler responseHandler = new ExecuteBinaryResponseHandler() {
                                // Falls back to the original path, so Lua still gets a playable
                                // video when compression fails.
                                @Override
                                public void onFailure(String s) {

                                    // 压缩失败时回传原视频
                                    mapUrl.put("videoPath", videoPath);
                                    Log.i("onFailure 选择的视频 本地地址", "videoPath =" + videoPath);

                                    // Sends the map to Lua only after a cover frame is extracted,
                                    // so imgPath is present in every message sent.
                                    PictureSelectorVideoUtils.getImageForVideo(videoPath, new PictureSelectorVideoUtils.OnLoadVideoImageListener() {
                                        @Override
                                        public void onLoadImage(File file) {
                                            Log.i("选择的视频 第一帧图片的本地地址", "imgPath =" + file.getPath());
                                            mapUrl.put("imgPath", file.getPath());
                                            Gson gson = new Gson();
                                            toCocos(thisListener, gson.toJson(mapUrl));

                                            // Closes the dialog 1,200 ms after sending, which is
                                            // about 700 ms after toCocos's 500 ms delay ends.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            }, 1200);

                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String s) {

                                    // On success, the compressed output replaces the original as
                                    // videoPath, and its first frame becomes imgPath.
                                    mapUrl.put("videoPath", outPutFile.getPath());
                                    Log.i("onSuccess 选择的视频 本地地址", "videoPath =" + outPutFile.getPath());

                                    PictureSelectorVideoUtils.getImageForVideo(outPutFile.getPath(), new PictureSelectorVideoUtils.OnLoadVideoImageListener() {
                                        @Override
                                        public void onLoadImage(File file) {
                                            Log.i("选择的视频 第一帧图片的本地地址", "imgPath =" + file.getPath());
                                            mapUrl.put("imgPath", file.getPath());
                                            Gson gson = new Gson();
                                            toCocos(thisListener, gson.toJson(mapUrl));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            }, 1200);
                                        }
                                    });

                                }

                                @Override
                                public void onProgress(String s) {


                                }

                                // Posts to the UI thread to switch the builder's message to the
                                // compression stage.
                                @Override
                                public void onStart() {
                                    mContext.runOnUiThread(() -> {
                                        loadBuilder.setTextStr("视频压缩...");
                                    });

                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            // execute starts the job asynchronously; results arrive later through
                            // responseHandler.
                            try {
                                ffmpeg.execute(command, responseHandler);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // A command that can't be started ends as a failed compression
                                // does: the original video goes to Lua and the dialog closes.
                                responseHandler.onFailure(e.toString());
                            }


                        }

                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                }));

    }

    /**
     * Does nothing but log when videoPath is null or empty. Otherwise, on the UI thread, it shows
     * the black layer and the video dialog, then prepares the Aliyun player with the path as a URL
     * source.
     */
    public static void playVideo(int listener, String videoPath, String videoName) {
        //视频播放
        if (null != videoPath && videoPath.length() != 0) {
            mContext.runOnUiThread(
                    () -> {
                        try {
                            mContext.blackLayout.setVisibility(View.VISIBLE);
                            // Outside taps are blocked at first so that a tap right after opening
                            // can't close the dialog during its first two seconds.
                            mContext.videoDialog.setCanceledOnTouchOutside(false);
                            mContext.videoDialog.show();

                            // 2秒后允许点击外部关闭
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    Log.i("视频播放2秒", "取消设置");

                                    // Outside taps are allowed again only if the dialog is still
                                    // open after the two seconds.
                                    if (mContext.videoDialog.isShowing()) {
                                        mContext.videoDialog.setCanceledOnTouchOutside(true);

                                    }

                                }
                            }, 2000);

                            UrlSource source =
                                    new UrlSource();
                            source.setUri(videoPath);
                            mContext.mAliCustomPlayer.setDataSource(source);

                            mContext.mAliCustomPlayer.prepare();

                        } catch (Exception e) {
                            // Player or dialog errors are only logged, and Lua is not told that
                            // playback failed.
                            Log.e(TAG, e.toString());
                        }


                    }
            );
        } else {
            Log.e("视频预览 playVideo", "地址有问题 videoPath =" + videoPath);
        }
    }

    /**
     * Runs the activity's stop routine on the UI thread.
     */
    public static void stopVideo() {
        //停止视频播放
        mContext.runOnUiThread(() -> {

            mContext.videoStopPlay();

        });
    }

    /**
     * 清除缓存
     */
    public static void clean(final int thisListener) {
        // Deletes the picker's cache files only when write permission is already granted.
        // Otherwise it asks for permission with request code 1 and deletes nothing, so the call
        // must be repeated after the grant. No result is sent to Lua either way.
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            PictureFileUtils.deleteAllCacheDirFile(mContext);
        } else {
            PermissionChecker.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    public static void openImageGallery(int position, String json, int from, boolean showSaveButton, int photosListener) {
        //轮播图
        PictureSelector.photosListener = photosListener;
        mContext.runOnUiThread(() -> {

            Gson gson = new Gson();
            List<String> photos = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            // Counts from 1, so the first photo is given index 1, not 0.
            int count = 0;

            ArrayList<IThumbViewInfo> photoList = new ArrayList<>();
            for (String s : photos) {
                count++;
                ImageGalleryModel model;
                if (from == 1) {
                    model = new ImageGalleryModel(getFullUrl(s), showSaveButton, count);
                } else {
                    model = new ImageGalleryModel(s, showSaveButton, count);

                }
                photoList.add(model);
            }

            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.pic_fragment, GPreviewFragment.newInstance(photoList, position, GPreviewBuilder.IndicatorType.Number, true))
                    .commit();

            // The cancel handler is a static field shared by every carousel, so each call replaces
            // the previous handler with one that hides mPicView.
            BasePhotoFragment.onCancelClick = view -> {
                mContext.runOnUiThread(() -> {
                    mPicView.setVisibility(View.GONE);
                });
            };

            // Showing the container after the commit lets the new fragment be in place before it
            // becomes visible.
            mPicView.postDelayed(() -> {
                mPicView.setVisibility(View.VISIBLE);
            }, 150);
        });

    }


    /**
     * Hides the carousel and sends the position to Lua as decimal text, for example "2", through
     * the listener saved by openImageGallery.
     */
    public static void deleteImage(int position) {

        mContext.runOnUiThread(() -> {
            mPicView.setVisibility(View.GONE);
        });
        toCocos(photosListener, String.valueOf(position));
    }

    /**
     * Any url without "http" counts as a local file and is copied to the gallery at once. Other
     * urls are downloaded as a bitmap by Glide and saved when ready.
     */
    public static void saveImage(String url) {
        if (!url.contains("http")) {
            ImageGallerySaverPlugin.saveFileToGallery(mContext, url);
            ToastUtils.show("保存成功");
            return;
        }
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The file name is "uni" followed by the current epoch milliseconds,
                            // so repeated saves get different names.
                            ImageGallerySaverPlugin.saveImageToGallery(mContext, resource, "uni" + System.currentTimeMillis());
                            ToastUtils.show("保存成功");
                        } catch (Exception e) {
                            // Any save exception is shown as an already-saved toast.
                            ToastUtils.show("该图片已经保存过了");
                            return false;
                        }
                        // Returning false lets Glide pass the bitmap on to the target below, which
                        // ignores it; the save has already happened here.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * Later getFullUrl calls use this prefix, and carousels already open keep the URLs they were
     * built with.
     */
    public static void setImgBaseUrl(String baseUrl) {

        imgUrl = baseUrl;
    }

    /**
     * A null url gives "", and a url containing "http" anywhere is returned unchanged. Any other
     * value gets imgUrl prepended with no separator added, so a base that ends in "/" gives
     * "base/a.jpg".
     */
    public static String getFullUrl(String url) {

        if (url != null) {
            if (!url.contains("http")) {
                return imgUrl + url;
            } else {
                return url;
            }
        } else {
            return "";
        }
    }

    /**
     * Converts bytes to megabytes as a float; for example, 1,572,864 bytes gives "1.5MB". A
     * missing file gives "0 MB", which has a space before the unit.
     */
    private static String getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) return "0 MB";
        float sizeLong = file.length();
        float v = sizeLong / 1024.0f / 1024.0f;
        return (v + "MB");
    }

}
