// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.beans;

/** What the view shows after the player stops. */
public enum PlayerStoppedDrawingMode {
    ALWAYS_KEEP_LAST_FRAME
}
