/*
 * Uploads files from Lua to an OSS bucket and sends back the object name, or an empty string on
 * failure, through the Lua handler on the GL thread. initOss stores the bucket name and builds the
 * client from temporary STS credentials. uploadFile then runs on the UI thread, shows a progress
 * dialog for mp4 files and starts an asynchronous put. task and uploading, guarded by the class
 * lock, keep credentials that arrive mid-upload from replacing the client. init must run before
 * uploadFile, and initOss before it for any upload to be attempted.
 */
package com.ds.voicedoll.cocos;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.tu.loadingdialog.LoadingDailog;
import com.ds.voicedoll.app.App;
import com.ds.voicedoll.utils.aliOss.Config;
import com.hjq.toast.ToastUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AliOss {

    private static AliOss instance;

    public static AliOss getInstance() {
        if (instance == null) instance = new AliOss();
        return instance;
    }

    private static Cocos2dxActivity mContext;

    private static void toCocos(final int handler, final String info) {
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, info));
    }

    /**
     * @param activity 初始化
     */
    public static void init(Cocos2dxActivity activity) {
        mContext = activity;

    }

    private static OSS oss;

    /**
     * 初始化oss
     */
    public static void initOss(String AccessKeyId, String AccessKeySecret, String SecurityToken, String BUCKET_NAME) {
        Log.d("initOss: bucketName", BUCKET_NAME);
        // Updated even when initOssNative keeps the old client, so the next upload targets the new
        // bucket with the earlier credentials.
        Config.BUCKET_NAME = BUCKET_NAME;
        initOssNative(AccessKeyId, AccessKeySecret, SecurityToken);
    }

    /**
     * Non-null while uploads are in flight, and set back to null when the last of them completes;
     * uploading counts them. Both are guarded by the class lock.
     */
    private static OSSAsyncTask task;
    private static int uploading;

    /**
     * 上传提交
     */
    public static void uploadFile(final int handler, String objectName, String filePath, String fileType) {
        Log.d("lua上传图片文件名", objectName);
        Log.d("lua上传图片地址", filePath);
        uploadFileNative(handler, objectName, filePath, fileType);
    }

    private static synchronized void initOssNative(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);

        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次


        // While any upload is in flight, the new credentials are dropped and the existing client
        // stays.
        if (task != null) {
            return;
        }
        oss = new OSSClient(App.Companion.getInstance(), "https://oss-cn-shanghai.aliyuncs.com", credentialProvider, conf);
    }

    /**
     * Ends one upload. The last one in flight clears task, which lets a later initOss() build a
     * new client.
     */
    private static synchronized void uploadEnded() {
        // With two uploads running, uploading goes 2, 1, 0; only the second end cancels and clears
        // task.
        if (--uploading == 0 && task != null) {
            task.cancel();
            task = null;
        }
    }

    private static void uploadFileNative(final int handler, String objectName, String filePath, String fileType) {
        mContext.runOnUiThread(() -> {
            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(mContext)
                    .setMessage("上传进度%0")
                    .setCancelable(false)
                    .setCancelOutside(false);
            LoadingDailog loadingDialog = loadBuilder.create();

            // Other file types upload with no dialog shown, though dismiss is still called for
            // them; fileType must be non-null.
            if (fileType.equals("mp4")) {
                loadingDialog.show();
            }

            // The bucket is read now, so a later initOss affects only later uploads.
            final PutObjectRequest put = new PutObjectRequest(Config.BUCKET_NAME, objectName, filePath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    // Computed in double, so 512 of 2048 bytes gives 25.0 where long division
                    // would give 0.
                    float pro = (float) (currentSize * 1.0 / totalSize * 100.0);
                    Log.d("上传进度", "pro: " + pro);
                    // The text update is posted to the UI thread, since the progress callback may
                    // run on another thread.
                    mContext.runOnUiThread(() -> {
                        loadBuilder.setTextStr("上传进度" + (int) pro + "%");
                    });

                }
            });

            // Without initOss there is no client: Lua gets the same empty string as a failed
            // upload, and uploading is not incremented.
            if (oss == null) {

                toCocos(handler, "");
                loadingDialog.dismiss();

                return;
            }
            // The lock is held while counting and storing task, so uploadEnded and initOssNative,
            // which lock the same class, see both change together.
            synchronized (AliOss.class) {
                uploading++;
                // Each new upload overwrites task, so it refers only to the most recently started
                // one.
                task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.i("lua上传oss成功", objectName);
                        toCocos(handler, objectName);
                        uploadEnded();
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常，如网络异常等
                            clientException.printStackTrace();
                        }

                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());


                            ToastUtils.show(serviceException.getErrorCode() + "---" + serviceException.getRawMessage());
                        }
                        // The empty string tells Lua the upload failed; uploadEnded runs on this
                        // path too, so the count stays balanced.
                        toCocos(handler, "");
                        uploadEnded();
                        loadingDialog.dismiss();

                    }
                });
            }


        });
    }
}
