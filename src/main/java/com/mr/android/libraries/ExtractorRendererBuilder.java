/*
 * Builds the playback pipeline for one URI and installs it on a MediaPlayerHost: an HTTP-capable
 * data source feeds an extractor sample source, which feeds a MediaCodec audio renderer.
 * buildRenderers stores the first renderer, the codec counters and the bandwidth meter on the
 * host, prepares its ExoPlayer and sets the host's state to 3.
 */
package com.mr.android.libraries;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public final class ExtractorRendererBuilder implements RendererBuilder {

	private final Context context;
	private final String userAgent;
	private final Uri uri;
	/**
	 * Segments are 0x10000 = 65,536 bytes; with 256 of them the sample source may buffer
	 * 16,777,216 bytes (16 MiB).
	 */
	private static final int BUFFER_SEGMENT_SIZE = 0x10000;
	private static final int BUFFER_SEGMENTS = 256;

	public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
		this.context = context;
		this.userAgent = userAgent;
		this.uri = uri;
	}

	@Override
	public final void buildRenderers(MediaPlayerHost player) {
		DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
		// Bound to the host's handler, but with a null listener no bandwidth callbacks are made.
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.handler, null);
		DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
		ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_SIZE * BUFFER_SEGMENTS);
		MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, null, true, player.handler, player, AudioCapabilities.getCapabilities(context));
		// Two slots, matching the renderer count given to ExoPlayer.Factory.newInstance in
		// MediaPlayerHost; only slot 1 gets a real renderer, and the loop puts a
		// DummyTrackRenderer in every empty slot so prepare receives no nulls.
		TrackRenderer[] renderers = new TrackRenderer[2];
		renderers[1] = audioRenderer;
		for (int i = 0; i < renderers.length; i++) {
			if (renderers[i] == null) {
				renderers[i] = new DummyTrackRenderer();
			}
		}
		player.renderer = renderers[0];
		// Slot 0 holds a DummyTrackRenderer here, not a MediaCodecTrackRenderer, so the counters
		// come from the audio renderer in slot 1.
		player.codecCounters = player.renderer instanceof MediaCodecTrackRenderer ? ((MediaCodecTrackRenderer) player.renderer).codecCounters : renderers[1] instanceof MediaCodecTrackRenderer ? ((MediaCodecTrackRenderer) renderers[1]).codecCounters : null;
		player.bandwidthMeter = bandwidthMeter;

		if (player.renderer != null) {
			// message 1 hands the surface to the renderer
			player.player.sendMessage(player.renderer, 1, player.surface);
		}

		player.player.prepare(renderers);
		// State 3 makes MediaPlayerHost.updateState report STATE_PREPARING while the player still
		// reports STATE_IDLE.
		player.state = 3;
	}
}
