/*
 * Connects audio recording to Lua. init(activity) stores the activity. init() then either creates
 * an AudioHandler at 8000 Hz, if RECORD_AUDIO is granted, or asks for permission. start runs a
 * recording with a new MessageRecordListener. That listener names the file with a random UUID in
 * the audio cache directory and sends JSON events to Lua on the GL thread. stop and cancel both
 * end the recording, and the shared stopOrCancel flag decides whether the end is reported as
 * "onStop" or as "onCancel". All state is static.
 */
package com.ds.voicedoll.cocos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ds.voicedoll.utils.LogUtil;
import com.ds.voicedoll.utils.utils.AudioHandler;
import com.ds.voicedoll.utils.utils.FileTool;
import com.ds.voicedoll.utils.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class VoiceRecord {

    private static Cocos2dxActivity mContext;
    private static VoiceRecord instance = null;
    private static AudioHandler audioHandler;
    /**
     * Set by stop (true) and cancel (false) and read when onStop fires; it starts as true and
     * keeps its value from one recording to the next.
     */
    private static boolean stopOrCancel = true;

    public static VoiceRecord getInstance(){
        if (instance == null){
            instance = new VoiceRecord();
        }
        return instance;
    }

    /**
     * Every message to Lua is run on the GL thread, where Lua callbacks are invoked.
     */
    private static void toCocos(int listener,String msg){
        mContext.runOnGLThread(()->{
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,msg);
        });
    }


    public static void init(Cocos2dxActivity activity){
        mContext = activity;
    }

    /**
     * Needs init(activity) to have run first, since it reads mContext.
     */
    public static void init(){
        boolean hasRecordPermission = mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (hasRecordPermission) {
            initRecord();
        } else {
            initPermission();
        }
    }

    /**
     * Releases any earlier handler before creating a new one, so repeated init() calls keep only
     * one.
     */
    private static void initRecord(){
        if (null != audioHandler) {
            audioHandler.release();
            audioHandler = null;
        }
        audioHandler = AudioHandler.createHandler(AudioHandler.Frequency.F_8000);
    }

    /**
     * Asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE with request code 1 and returns at once.
     * Nothing here waits for the answer, so the handler is only created by a later init() call
     * made after permission is granted.
     */
    private static void initPermission(){
        int hasAudioPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
        if (hasAudioPermission != PackageManager.PERMISSION_GRANTED) {
            String[] permission = new String[] {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ActivityCompat.requestPermissions(mContext,permission, 1);
        }
    }

    public static void stop(){
        stopOrCancel = true;
        if (audioHandler != null && audioHandler.isRecording()){
            audioHandler.stopRecord();
        }
    }

    public static void cancel(){
        stopOrCancel = false;
        if (audioHandler != null && audioHandler.isRecording()){
            audioHandler.stopRecord();
        }
    }

    /**
     * With permission granted, this needs audioHandler to exist already from init(); otherwise it
     * throws a NullPointerException. Without permission it only calls init(), so nothing is
     * recorded and Lua is not told.
     */
    public static void start(int listener){
        boolean hasRecordPermission = mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (hasRecordPermission) {
            // Stops any recording in progress first, so only one recording runs at a time.
            if (audioHandler.isRecording()){
                audioHandler.stopRecord();
            }
            audioHandler.startRecord(new MessageRecordListener(listener));
        } else {
            init();
        }
    }

    private static class MessageRecordListener implements AudioHandler.RecordListener {

        private File cacheDirectory;
        private String fileName;
        private int listener;
        MessageRecordListener(int listener) {
            // Each recording gets its own UUID file name, with no extension, inside the audio
            // cache directory.
            cacheDirectory = FileTool.getIndividualAudioCacheDirectory(mContext);
            fileName = UUID.randomUUID().toString();
            this.listener = listener;
        }

        /**
         * 录音开始
         */
        @Override
        public void onStart() {
            LogUtils.LOGE("lua MessageRecordListener onStart on start record");
            Map<String,String> voiceMap = new HashMap<>();
            voiceMap.put("result", "success");
            voiceMap.put("name", "onStart");
            Gson gson = new Gson();

            Log.e("lua--录音","onStart");
            toCocos(listener,gson.toJson(voiceMap));
        }

        /**
         * 保存录音文件路径
         */
        @Override
        public String getFilePath() {
            return new File(cacheDirectory, fileName).getAbsolutePath();
        }

        /**
         * 返回录音音量
         * @param volume
         */
        @Override
        public void onVolume(double volume) {

            // Divides the volume by 100 before sending it as a string; for example, 45.0 becomes
            // "0.45".
            double amplitude = volume/100.0;
            LogUtils.LOGE("MessageRecordListener onVolume " + amplitude);
            Map<String,String> voiceMap = new HashMap<>();
            voiceMap.put("amplitude", ""+amplitude);
            voiceMap.put("result", "success");
            voiceMap.put("name", "onAmplitude");
            Gson gson = new Gson();
            LogUtil.e("lua",gson.toJson(voiceMap));
            toCocos(listener,gson.toJson(voiceMap));
        }


        /**
         * 录音成功
         * @param file
         */
        @Override
        public void onStop(File file, Long length) {
            LogUtils.LOGE("lua MessageRecordListener onStop"+file.getPath());
            String amr = file.getPath();
            Map<String,String> voiceMap = new HashMap<>();
            voiceMap.put("voicePath",amr);
            // Reports the length minus one, so a length of 5 is sent as "4".
            voiceMap.put("audioTimeLength",(length -1)+"");
            voiceMap.put("result", "success");
            // Uses the flag as it is when the recorder reports the stop, so a later stop or cancel
            // call changes the name sent.
            if(stopOrCancel){
                voiceMap.put("name", "onStop");
                Log.e("lua--录音","onStop");
            }else{
                voiceMap.put("name", "onCancel");
                Log.e("lua--录音","onCancel");
            }
            Gson gson = new Gson();
            LogUtil.e("lua",gson.toJson(voiceMap));
            toCocos(listener,gson.toJson(voiceMap));

        }

        /**
         * 录音失败
         * @param statusCode 状态码
         */
        @Override
        public void onError(int statusCode) {
            // The recording ends here, so Lua is told, as for its other ends.
            LogUtils.LOGE("MessageRecordListener onError " + statusCode);
            // Sends result "fail" with no file path; the status code is only logged.
            Map<String,String> voiceMap = new HashMap<>();
            voiceMap.put("result", "fail");
            voiceMap.put("name", "onError");
            Gson gson = new Gson();
            toCocos(listener,gson.toJson(voiceMap));
        }
    }

}
