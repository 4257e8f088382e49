// Stand-in for ExoPlayer r1's ExoPlayer (interface, Factory and player in one): an audio device without sound.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the stream of the audio renderer's source, becomes ready once bytes arrive, and then
 * reads and discards the stream on its own thread while playWhenReady is set.
 */
public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayWhenReadyCommitted();
        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {
        /** The buffer durations are not used, as nothing is decoded. */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            // rendererCount is ignored as well; ExoPlayer sizes its per-renderer track state from
            // it.
            return new ExoPlayer();
        }
    }

    /** Listener calls go to the Looper of the thread that made the player. */
    private final Handler handler = new Handler();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private ExtractorSampleSource source;
    /** The reading thread; one that is no longer this stops and reports nothing. */
    private volatile Thread reader;
    private volatile boolean playWhenReady;
    private volatile int state = STATE_IDLE;
    /** The state listeners were last told of, which getPlaybackState reports. */
    private volatile int reported = STATE_IDLE;
    private volatile long playedNanos;

    private ExoPlayer() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void prepare(TrackRenderer... renderers) {
        stop();
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecTrackRenderer) {
                source = ((MediaCodecTrackRenderer) renderer).source;
            }
        }
        reader = new Thread(this::read, "ExoPlayer reader");
        reader.setDaemon(true);
        // Listeners hear STATE_BUFFERING first; ExoPlayer reports STATE_PREPARING before it while
        // its renderers prepare, a state this stub never enters.
        post(STATE_BUFFERING, null);
        reader.start();
    }

    /** Messages go to video renderers; there are none here. */
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyAll();
            // Posted to the handler, so listeners hear it after this returns; ExoPlayer calls them
            // before returning and later sends onPlayWhenReadyCommitted, which this stub never
            // calls.
            post(state, null);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return reported;
    }

    /** Milliseconds spent reading the stream. */
    public long getCurrentPosition() {
        return playedNanos / 1000000;
    }

    public int getSelectedTrack(int rendererIndex) {
        // Always 0 here; ExoPlayer returns the track last chosen with setSelectedTrack, which this
        // stub lacks.
        return 0;
    }

    public synchronized void stop() {
        reader = null;
        notifyAll();
        if (source != null) {
            source.close();
        }
        if (state != STATE_IDLE) {
            post(STATE_IDLE, null);
        }
    }

    /** Stops; listeners hear nothing more. */
    public synchronized void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void read() {
        Thread self = Thread.currentThread();
        byte[] buffer = new byte[4096];
        try {
            InputStream in = source.open();
            int n = in.read(buffer);
            if (n >= 0) {
                report(self, STATE_READY, null);
            }
            while (n >= 0) {
                synchronized (this) {
                    while (!playWhenReady && reader == self) {
                        wait();
                    }
                }
                if (reader != self) {
                    return;
                }
                long start = System.nanoTime();
                n = in.read(buffer);
                playedNanos += System.nanoTime() - start;
            }
            report(self, STATE_ENDED, null);
        } catch (IOException e) {
            report(self, STATE_IDLE, new ExoPlaybackException(e));
        } catch (InterruptedException e) {
            // Nothing interrupts this thread; should something, it just ends.
        } finally {
            source.close();
        }
    }

    /** Sets the state the reading thread reached, unless stop came first. */
    private synchronized void report(Thread from, int newState, ExoPlaybackException error) {
        if (reader == from) {
            post(newState, error);
        }
    }

    private void post(int newState, ExoPlaybackException error) {
        state = newState;
        boolean ready = playWhenReady;
        handler.post(() -> {
            reported = newState;
            for (Listener listener : listeners) {
                if (error != null) {
                    listener.onPlayerError(error);
                }
                listener.onPlayerStateChanged(ready, newState);
            }
        });
    }
}
