// Stand-in for Share2 (gdut.bsx.share2.FileUtil), which no Maven registry serves.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Turns a file into a Uri another app can be handed in a share intent. */
public class FileUtil {

    /**
     * The stand-in has no FileProvider declared, so it hands out the plain file Uri; the content
     * type is kept for the caller's intent.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
