// Stands in for the phone's microphone behind MediaRecorder (Robolectric's recorder writes no file): a recording
// captures silence, and stop() writes it to the output file the app named, as AMR-NB (the "#!AMR\n" header and
// one no-data frame per 20 ms recorded). Tests that record use @Config(shadows = Microphone.class).
package com.belvirex.hosts;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private static final byte AMR_NO_DATA_FRAME = 0x7C;

    private long mStarted;

    @Override
    @Implementation
    protected void start() {
        super.start();
        mStarted = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long millis = Math.min(SystemClock.uptimeMillis() - mStarted, Math.max(getMaxDuration(), 0) == 0
                ? Long.MAX_VALUE : getMaxDuration());
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (long frame = 0; frame < millis / 20; frame++) {
                out.write(AMR_NO_DATA_FRAME);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + getOutputPath(), e);
        }
    }
}
