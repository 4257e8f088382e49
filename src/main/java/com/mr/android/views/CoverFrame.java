/*
 * Builds its children in code: the play/pause control, a hidden progress bar and the invisible
 * cover, added in that order so the cover draws on top. The frame's click listener decides what
 * happens to the cover: CoverFrameToggleListener while collapsed, CoverFrameDismissListener while
 * expanded, swapped by Expander.toggle. The control's clicks go to uiController, and
 * onPlayingChanged or refresh set its icon.
 */
package com.mr.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mr.android.R;
import com.mr.android.player.PlayerUiController;
import com.mr.android.ui.playback.PlaybackListener;

/**
 * The channel's play/pause control, the buffering progress and a cover. A tap on the frame
 * reveals the cover (expanded); a tap on the cover or beside it hides it again. The control shows
 * the state PlayerUiController announces and toggles playback through it.
 */
public class CoverFrame extends FrameLayout implements PlaybackListener, View.OnClickListener {
	public PlayerUiController uiController;
	public final Expander listener = new Expander();
	public final ImageView cover;
	public final ImageView playPause;
	public final ProgressBar progress;
	/**
	 * The view last given a grow or shrink animation.
	 */
	public View animatedView;

	public CoverFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 72 dp in pixels; at density 2 the control is 144 px square.
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		playPause = new ImageView(context);
		playPause.setBackgroundColor(0x66000000);
		playPause.setOnClickListener(this);
		addView(playPause, new LayoutParams(size, size, Gravity.CENTER));
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		cover = new ImageView(context);
		cover.setImageResource(R.drawable.default_cover);
		cover.setVisibility(INVISIBLE);
		addView(cover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(new CoverFrameToggleListener(this));
		// Starts on the play icon until a controller announces otherwise.
		onPlayingChanged(false);
	}

	@Override
	public void onPlayingChanged(boolean playing) {
		playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		playPause.setContentDescription(playing ? "Pause" : "Play");
	}

	/**
	 * The play/pause control's click.
	 */
	@Override
	public void onClick(View view) {
		// Clicks before a controller is attached do nothing.
		if (uiController != null) {
			uiController.togglePlayback();
		}
	}

	public void refresh() {
		if (uiController != null) {
			// Reads the state from the controller instead of waiting for the next announcement.
			onPlayingChanged(uiController.playing);
		}
	}

	public void setProgressVisible(boolean visible) {
		progress.setVisibility(visible ? VISIBLE : GONE);
	}

	static void prepareCover(CoverFrame frame) {
		// Cancels whatever animation the cover is running.
		frame.cover.clearAnimation();
	}

	/**
	 * Grows the view from nothing while collapsed, shrinks it while expanded; called before toggle().
	 */
	public void setAnimationGrowShrink(View view) {
		// Collapsed gives from 0, so the scale goes 0 to 1; expanded gives from 1, so it goes 1 to
		// 0. Both pivot on the view's centre over 250 ms.
		float from = listener.expanded ? 1f : 0f;
		ScaleAnimation animation = new ScaleAnimation(from, 1f - from, from, 1f - from,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animatedView = view;
		view.startAnimation(animation);
	}

	/**
	 * Expands and collapses the cover. While expanded a tap beside the cover dismisses it.
	 */
	public final class Expander {
		public boolean expanded;

		public void toggle() {
			expanded = !expanded;
			cover.setVisibility(expanded ? VISIBLE : INVISIBLE);
			// This setOnClickListener is the frame's own, since Expander has none; a fresh
			// listener object is made on each toggle.
			setOnClickListener(expanded ? new CoverFrameDismissListener(CoverFrame.this) : new CoverFrameToggleListener(CoverFrame.this));
		}
	}
}
