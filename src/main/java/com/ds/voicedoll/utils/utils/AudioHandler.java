/*
 * Wraps MediaRecorder so callers get start, level, stop and error events on the listener passed to
 * startRecord. A non-null recorder marks a recording in progress: startRecord sets it only after
 * the recorder has started, and stopRecord and release clear it. While it is set, a task on the
 * main looper reports the level every 100 ms; stopRecord rounds the elapsed time up to whole
 * seconds.
 */
package com.ds.voicedoll.utils.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone into an AMR voice file, reporting the volume while recording and, at
 * stop, the file and its length in seconds.
 */
public class AudioHandler {

    public static final int ERROR_START = 1;
    public static final int ERROR_STOP = 2;

    public enum Frequency {
        F_8000(8000);

        final int rate;

        Frequency(int rate) {
            this.rate = rate;
        }
    }

    public interface RecordListener {
        void onStart();

        String getFilePath();

        void onVolume(double volume);

        void onStop(File file, Long length);

        void onError(int statusCode);
    }

    private final int sampleRate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordListener listener;
    private long startTime;

    /** Every 100 ms: the loudest level since the last report, 0 to 100. */
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                // getMaxAmplitude gives the peak since its last call, up to 32767, so a peak of
                // 16384 reports about 50.0.
                listener.onVolume(100.0 * recorder.getMaxAmplitude() / 32767);
                // Rescheduled only while recording; clearing recorder ends the loop at its next
                // run.
                handler.postDelayed(this, 100);
            }
        }
    };

    private AudioHandler(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public static AudioHandler createHandler(Frequency frequency) {
        return new AudioHandler(frequency.rate);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecord(RecordListener listener) {
        this.listener = listener;
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioSamplingRate(sampleRate);
            // The listener's path is asked for here and again at stop, so it must return the same
            // path both times.
            mediaRecorder.setOutputFile(listener.getFilePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // A failed setup frees the recorder and leaves recorder null, so isRecording stays
            // false.
            mediaRecorder.release();
            listener.onError(ERROR_START);
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        listener.onStart();
        // The first level report runs on the next main-looper pass; later ones follow every 100
        // ms.
        handler.post(volumeTask);
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        MediaRecorder mediaRecorder = recorder;
        // Cleared before stopping so the volume task and isRecording see the end at once, even if
        // stop throws.
        recorder = null;
        handler.removeCallbacks(volumeTask);
        // Rounds up: 1 ms gives 1 s, 2000 ms gives 2 s, 2001 ms gives 3 s.
        long seconds = (SystemClock.elapsedRealtime() - startTime + 999) / 1000;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, as after a very short
            // press; that reports ERROR_STOP instead of onStop, and finally still releases the
            // recorder.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            listener.onError(ERROR_STOP);
            return;
        } finally {
            mediaRecorder.release();
        }
        listener.onStop(new File(listener.getFilePath()), seconds);
    }

    /** Ends a running recording without reporting it. */
    public void release() {
        // Releases without calling stop, so neither onStop nor onError is called.
        if (recorder != null) {
            handler.removeCallbacks(volumeTask);
            recorder.release();
            recorder = null;
        }
    }
}
