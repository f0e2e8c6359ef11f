// Stand-in for bravobit's FFmpeg for Android (not served here): runs the command with the
// machine's own ffmpeg program (the one on PATH), reporting on the main thread;
// without the program, or when it fails, onFailure.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; bravobit's getInstance uses it to find and prepare the ffmpeg
     * binary bundled with the app.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    public boolean isSupported() {
        return program() != null;
    }

    /**
     * Nothing is returned here, so a run can't be stopped; bravobit's execute returns an FFtask
     * that can kill the running process.
     */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        String program = program();
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok = false;
            if (program != null) {
                List<String> command = new ArrayList<>();
                command.add(program);
                for (String argument : cmd) command.add(argument);
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        for (String line; (line = lines.readLine()) != null; ) {
                            output.append(line).append('\n');
                            String progress = line;
                            main.post(() -> handler.onProgress(progress));
                        }
                    }
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                }
            } else {
                output.append("ffmpeg not found");
            }
            boolean success = ok;
            main.post(() -> {
                if (success) handler.onSuccess(output.toString());
                else handler.onFailure(output.toString());
                handler.onFinish();
            });
        }).start();
    }

    private static String program() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) return file.getPath();
        }
        return null;
    }
}
