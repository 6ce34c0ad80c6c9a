// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.player.HlsPlayer), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Plays a cloud recording from its HLS address (see AbstractPlayer for the stand-in's behaviour).
 * The length comes from the address's "duration" query parameter (seconds), else one minute.
 */
public class HlsPlayer extends AbstractPlayer {

    private static final long DEFAULT_DURATION_MS = 60_000L;

    public HlsPlayer(Context context) {
    }

    public void setDataSource(String url) {
        long duration = DEFAULT_DURATION_MS;
        String seconds = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("duration");
        if (seconds != null) {
            try {
                duration = (long) (Double.parseDouble(seconds) * 1000);
            } catch (NumberFormatException e) {
                duration = DEFAULT_DURATION_MS;
            }
        }
        if (TextUtils.isEmpty(url)) {
            stop();
        } else {
            setSource(duration, 0);
        }
    }
}
