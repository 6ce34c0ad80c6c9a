package com.belvirex.qiaoanzhilian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in its host: mvn test -Dtest=Start [-Dshot=target/screen.png]. Starts the
 * host stand-ins (com.belvirex.hosts.Hosts), launches the LAUNCHER activity, follows each activity it starts (advancing the main looper's clock for
 * delayed posts), prints each screen's visible views and writes a PNG of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Hosts hosts = Hosts.start();
        System.out.println("== hosts: REST " + hosts.server.url() + ", camera HTTP " + hosts.cameraHttp.url()
                + ", MQTT " + hosts.mqttBroker.url() + ", websocket " + hosts.pushSocket.url() + ", keep-alive port " + hosts.zalive.port());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity finds the package's activity that answers MAIN with the LAUNCHER
        // category. Its class name starts the walk.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity last = null;
        // At most 10 screens are followed, and the walk ends early once a screen starts nothing.
        for (int step = 0; step < 10 && name != null; step++) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== next " + name + " (not in the build)");
                break;
            }
            // Each screen is built with the intent that started it. The first one gets the
            // launcher intent.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            last = activity;
            System.out.println("== activity " + name);
            dump(activity.getWindow().getDecorView(), "  ");
            // The intent is cleared so the polling loop below can fill it with the next start.
            intent = null;
            // There are up to 100 rounds, each of 20 ms real sleep plus 100 ms of looper time.
            // That gives about 2 s real and 10 s of looper time before the walk gives up.
            for (int k = 0; k < 100 && intent == null; k++) {   // background threads and delayed posts
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            name = intent == null ? null : intent.getComponent().getClassName();
        }
        View decor = last.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, about 360 × 640 px at mdpi.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + shot + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Only positive ids are looked up. A lookup that throws leaves the view without an id
            // label.
            if (v.getId() > 0) {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            }
        } catch (RuntimeException ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views with neither an id nor a TextView's text are not printed, but their children still
        // are.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Indentation deepens only below a printed view that has an id, which keeps unnamed
            // layout wrappers from adding levels.
            dump(((ViewGroup) v).getChildAt(i), id.isEmpty() ? indent : indent + "  ");
        }
    }
}
