/*
 * Runs one MediaPlayer setup on its own thread. The constructor only stores its arguments, and run
 * resets the player, wires the source, surface and three listeners, prepares synchronously and
 * then seeks. Any exception from these steps is logged and turned into an error callback.
 */
package com.ax.ad.cpc.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.util.LogUtils;

/**
 * Prepares the MediaPlayer with the video on the surface, off the main thread, and seeks to the
 * start position; the prepared listener starts playback. A failure reaches the error listener
 * on the main thread.
 */
public class PlayMovie extends Thread {
    private final int position;
    private final String url;
    private final SurfaceHolder holder;
    private final MediaPlayer mediaPlayer;
    private final MediaPlayer.OnCompletionListener completionListener;
    private final MediaPlayer.OnPreparedListener preparedListener;
    private final MediaPlayer.OnErrorListener errorListener;

    public PlayMovie(int position, String url, SurfaceHolder holder, MediaPlayer mediaPlayer,
                     MediaPlayer.OnCompletionListener completionListener,
                     MediaPlayer.OnPreparedListener preparedListener,
                     MediaPlayer.OnErrorListener errorListener) {
        this.position = position;
        this.url = url;
        this.holder = holder;
        this.mediaPlayer = mediaPlayer;
        this.completionListener = completionListener;
        this.preparedListener = preparedListener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        try {
            // reset returns the player to the idle state that setDataSource requires, so a player
            // used for an earlier video accepts the new source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // prepare blocks until the source is ready, which keeps this work off the thread that
            // started this one.
            mediaPlayer.prepare();
            // A position of 0 or below plays from the start without a seek; seekTo takes
            // milliseconds.
            if (position > 0) {
                mediaPlayer.seekTo(position);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            // The player raised no error of its own here, so the listener is given the unknown and
            // IO codes.
            CommonConstants.MAIN_HANDLER.post(() -> errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }
}
