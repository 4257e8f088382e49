/*
 * Wraps one ExoPlayer, acting as its listener for player, renderer, source, DRM and bandwidth
 * events, and exposing the values DebugTextViewHelper reads. A RendererBuilder fills in renderer,
 * codec counters and bandwidth meter and prepares the player; player state changes then go through
 * updateState, which tells each PlaybackStateListener only when the reported state or
 * playWhenReady changes. A player error posts TryNextUrlEvent on the shared bus, and many of the
 * other callbacks do nothing.
 */
package com.mr.android.libraries;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.dash.DashChunkSource;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.DebugTextViewHelper;
import com.google.android.exoplayer.util.PlayerControl;

import com.mr.android.state.TryNextUrlEvent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaPlayerHost implements ExoPlayer.Listener,
		MediaCodecAudioTrackRenderer.EventListener,
		MediaCodecVideoTrackRenderer.EventListener, ChunkSampleSource.EventListener,
		DashChunkSource.EventListener,
		StreamingDrmSessionManager.EventListener, HlsSampleSource.EventListener,
		MetadataTrackRenderer.MetadataRenderer, TextRenderer,
		BandwidthMeter.EventListener, DebugTextViewHelper.Provider {

	private final PlayerControl control;
	public final ExoPlayer player;
    public TrackRenderer renderer;
	final Handler handler;
	/**
	 * Copy-on-write, so updateState can iterate while listeners are added or removed from another
	 * thread.
	 */
	public final CopyOnWriteArrayList<PlaybackStateListener> listeners;
	/**
	 * Last values sent to listeners; updateState compares against them to suppress repeats. Both
	 * start at the Java defaults, false and 0.
	 */
	private boolean lastPlayWhenReady;
	private int lastPlaybackState;
    private CueListener cueListener;
	private MetadataListener metadataListener;
	private FormatListener formatListener;
	/**
	 * Host lifecycle code read by updateState: 1 after release or a player error, 3 once a
	 * RendererBuilder has prepared the player, and 2 forces a preparing report whatever the player
	 * says.
	 */
	public int state;
	/**
	 * Sent to renderer slot 0 by ExtractorRendererBuilder with message 1; cleared by release.
	 */
	Surface surface;
	public final RendererBuilder rendererBuilder;
	public Format format;
	/**
	 * Set by the RendererBuilder and returned to DebugTextViewHelper; null until then.
	 */
	CodecCounters codecCounters;
	BandwidthMeter bandwidthMeter;

	@Override
	public final void onMetadata(Object metadata) {
		if (metadataListener != null) {
			getSelectedTrack(3);
		}
	}

	public MediaPlayerHost(RendererBuilder rendererBuilder) {
		this.rendererBuilder = rendererBuilder;
		// Factory arguments: 2 renderers, 1000 ms buffered before starting and 5000 ms before
		// resuming after a rebuffer; the renderer count must match the array a RendererBuilder
		// passes to prepare.
		player = ExoPlayer.Factory.newInstance(2, 1000, 5000);
		player.addListener(this);
		control = new PlayerControl(player);
		// new Handler() binds to the constructing thread's Looper, so the host must be built on a
		// thread that has one; renderer and bandwidth events are delivered there.
		handler = new Handler();
		listeners = new CopyOnWriteArrayList<>();
	}

	private int getSelectedTrack(int type) {
		return player.getSelectedTrack(type);
	}

	/**
	 * Sets state 1 and drops the surface before stopping and releasing the player; a released
	 * ExoPlayer cannot be prepared again.
	 */
	public final void release() {
		state = 1;
		surface = null;
		player.stop();
		player.release();
	}

	@Override
	public final Format getFormat() {
		return format;
	}

	@Override
	public final BandwidthMeter getBandwidthMeter() {
		return bandwidthMeter;
	}

	@Override
	public final CodecCounters getCodecCounters() {
		return codecCounters;
	}

	@Override
	public final long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		updateState();
	}

	@Override
	public final void onPlayerError(ExoPlaybackException e) {

		// Asks, through the main-thread bus, for the next stream URL, then marks the host as state
		// 1.
		BusProvider.getBus().post(new TryNextUrlEvent());

		state = 1;
	}

	@Override
	public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
	}

	@Override
	public final void onDroppedFrames(int count, long elapsed) {
	}

	@Override
	public final void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
	}

	/**
	 * Keeps the format only for source 0 and only while a format listener is set; otherwise format
	 * keeps its previous value.
	 */
	@Override
	public final void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
		if (formatListener == null) {
			return;
		}
		if (sourceId == 0) {
			this.format = format;
		}
	}

	@Override
	public final void onDrmKeysLoaded() {
	}

	@Override
	public final void onDrmSessionManagerError(Exception e) {
	}

	@Override
	public final void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
	}

	@Override
	public final void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
	}

	@Override
	public final void onAudioTrackWriteError(AudioTrack.WriteException e) {
	}

	@Override
	public final void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
	}

	@Override
	public final void onCryptoError(MediaCodec.CryptoException e) {
	}

	@Override
	public final void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
	}

	@Override
	public final void onLoadError(int sourceId, IOException e) {
	}

	@Override
	public final void onCues(List<Cue> cues) {
		if (cueListener != null) {
			getSelectedTrack(2);
		}
	}

	@Override
	public final void onAvailableRangeChanged(TimeRange timeRange) {
	}

	@Override
	public final void onPlayWhenReadyCommitted() {
	}

	@Override
	public final void onDrawnToSurface(Surface surface) {
	}

	@Override
	public final void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
	}

	@Override
	public final void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
	}

	@Override
	public final void onLoadCanceled(int sourceId, long bytesLoaded) {
	}

	@Override
	public final void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
	}

	/**
	 * Derives the state to report: state 2 forces STATE_PREPARING, and state 3 with an idle player
	 * also reports STATE_PREPARING, for example right after prepare; otherwise the player's own
	 * state is used.
	 */
	public final void updateState() {
		boolean playWhenReady = player.getPlayWhenReady();
		int playbackState;
		if (state == 2) {
			playbackState = ExoPlayer.STATE_PREPARING;
		} else {
			playbackState = player.getPlaybackState();
			if (state == 3 && playbackState == ExoPlayer.STATE_IDLE) {
				playbackState = ExoPlayer.STATE_PREPARING;
			}
		}
		// Notifies only when either value changed, so a playWhenReady toggle alone re-sends the
		// unchanged playback state; listeners never receive playWhenReady itself.
		if ((lastPlayWhenReady != playWhenReady) || lastPlaybackState != playbackState) {
			for (PlaybackStateListener listener : listeners) {
				listener.onStateChanged(playbackState);
			}
			lastPlayWhenReady = playWhenReady;
			lastPlaybackState = playbackState;
		}
	}
}
