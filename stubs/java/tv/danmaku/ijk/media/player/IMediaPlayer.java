// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IMediaPlayer), which no Maven registry serves.
package tv.danmaku.ijk.media.player;

/** A media player as the video views report it to their listeners. */
public interface IMediaPlayer {

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
