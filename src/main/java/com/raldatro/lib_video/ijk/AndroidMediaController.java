package com.raldatro.lib_video.ijk;

import android.content.Context;

/** The control bar the app's video screens use. */
public class AndroidMediaController extends My2MediaController {

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
