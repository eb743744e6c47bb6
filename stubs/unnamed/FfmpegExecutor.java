package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the library that runs an ffmpeg binary as a child process: it runs the ffmpeg found
 * on the PATH (Debian's here) with the app's own arguments, each run on its own thread, so several
 * can run at once. The handler hears onStart, each console line (ffmpeg writes to stderr) through
 * onProgress, the whole console text through onSuccess (exit code 0) or onFailure, then onFinish,
 * all on the main thread.
 */
public class FfmpegExecutor {
    private static FfmpegExecutor instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored, unlike the library, which keeps it to find the binary it unpacks
     * into the app's files; this one looks on the PATH instead.
     */
    public static synchronized FfmpegExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegExecutor();
        }
        return instance;
    }

    /** The full path of ffmpeg on the PATH, or null when there is none. */
    public static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) return null;
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) return file.getAbsolutePath();
        }
        return null;
    }

    public boolean isSupported() {
        return findBinary() != null;
    }

    public boolean isLoaded() {
        return isSupported();
    }

    public FfmpegTask execute(String[] args, FfmpegCallback handler) {
        final FfmpegTask task = new FfmpegTask();
        final List<String> command = new ArrayList<>();
        command.add(findBinary() != null ? findBinary() : "ffmpeg");
        command.addAll(Arrays.asList(args));
        mainHandler.post(handler::onStart);
        Thread thread = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exitCode = -1;
            try {
                ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
                task.process = builder.start();
                // A cancel that came before the process existed stops it now.
                if (task.isCancelled()) task.process.destroy();
                task.process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(task.process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String message = line;
                    if (!task.isCancelled()) mainHandler.post(() -> handler.onProgress(message));
                }
                exitCode = task.process.waitFor();
            } catch (Exception e) {
                output.append(e.toString());
            }
            if (task.isCancelled()) return;
            final String text = output.toString();
            final boolean success = exitCode == 0;
            mainHandler.post(() -> {
                if (success) handler.onSuccess(text);
                else handler.onFailure(text);
                handler.onFinish();
            });
        }, "ffmpeg");
        thread.start();
        return task;
    }
}
