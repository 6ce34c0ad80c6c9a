// Stand-in for FFmpegUtils (com.yyl.ffmpeg.FFmpegUtils), which no Maven registry serves.
package com.yyl.ffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ffmpeg command lines on a worker thread. The stand-in has no codec library: it handles the
 * stream-copy form "ffmpeg -i IN ... OUT" (the container change the app asks for) by copying the
 * input bytes to the output file, and fails any command without an existing input and an output.
 */
public class FFmpegUtils {

    private static final FFmpegUtils INSTANCE = new FFmpegUtils();

    /** Result of a run stopped by exitffmpeg(); such runs call back nothing. */
    private static final int CANCELLED = -1;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** Bumped by exitffmpeg(): runs started under an older value stop. */
    private volatile int mGeneration;

    public static FFmpegUtils getInstance() {
        return INSTANCE;
    }

    public void execffmpeg(final String cmd, final FFmpegCallBack callBack) {
        final int generation = mGeneration;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = runCommand(cmd.trim().split("\\s+"), generation);
                if (result == CANCELLED) {
                    return;
                }
                if (result == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailure(result);
                }
            }
        });
    }

    /** Stops the running command and drops the queued ones, without calling their callbacks. */
    public void exitffmpeg() {
        mGeneration++;
    }

    private int runCommand(String[] args, int generation) {
        if (generation != mGeneration) {
            return CANCELLED;
        }
        String input = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
            }
        }
        String output = args[args.length - 1];
        if (input == null || output.equals(input) || output.startsWith("-") || !new File(input).isFile()) {
            return 1;
        }
        try {
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (generation != mGeneration) {
                        break;
                    }
                    os.write(buffer, 0, n);
                }
            }
            if (generation != mGeneration) {
                out.delete();
                return CANCELLED;
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
