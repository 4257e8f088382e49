/*
 * Gives press feedback on a grid cell and turns a completed touch into a click. On press it tints
 * MOODS covers or greys GENRES containers, and on release or cancel it clears that feedback. Only
 * a release calls the adapter's OnItemClickListener, passing the position captured when the row
 * was bound. Other view types get no feedback but still report clicks.
 */
package com.mr.android.grid;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mr.android.R;
import com.mr.android.libraries.PlayerState;

final class ItemTouchListener implements View.OnTouchListener {

    /**
     * viewType, activity and clickListener are all read from this adapter.
     */
    final CategoryGridAdapter adapter;
    final ViewHolder holder;
    final int position;

    ItemTouchListener(CategoryGridAdapter adapter, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Drawable d;
        switch(event.getAction()) {
            // Darken the cover for MOODS or grey the container for GENRES.
            case MotionEvent.ACTION_DOWN:
                ImageView imageView = this.holder.cover;
                if(this.adapter.viewType == PlayerState.MOODS.intValue()) {
                    // A cover whose image has not loaded yet has no drawable and is skipped.
                    if (imageView.getDrawable() != null) {
                        d = imageView.getDrawable();
                        // SRC_ATOP applies transparent_black only over the drawable's painted
                        // pixels.
                        d.setColorFilter(this.adapter.activity.getResources().getColor(R.color.transparent_black), PorterDuff.Mode.SRC_ATOP);
                        imageView.invalidate();
                    }
                } else if(this.adapter.viewType == PlayerState.GENRES.intValue()){
                    this.holder.container.setBackgroundColor(this.adapter.activity.getResources().getColor(R.color.light_grey));

                }
                break;
            // Clear the feedback, then report the click with the position captured at bind time.
            case MotionEvent.ACTION_UP:

                if(this.adapter.viewType == PlayerState.MOODS.intValue()) {
                    imageView = this.holder.cover;
                    if (imageView.getDrawable() != null) {
                        d = imageView.getDrawable();
                        d.clearColorFilter();
                        imageView.invalidate();
                    }
                } else if(this.adapter.viewType == PlayerState.GENRES.intValue()){
                    this.holder.container.setBackgroundColor(this.adapter.activity.getResources().getColor(R.color.transparent));
                }

                // With a null listener, a release only clears the feedback.
                if(this.adapter.clickListener != null) {
                    this.adapter.clickListener.onItemClick(v, position);
                }

                break;
            // As when the grid takes over a scroll: clear the feedback but report no click.
            case MotionEvent.ACTION_CANCEL:

                if(this.adapter.viewType == PlayerState.MOODS.intValue()) {
                    imageView = this.holder.cover;
                    if (imageView.getDrawable() != null) {
                        d = imageView.getDrawable();
                        d.clearColorFilter();
                        imageView.invalidate();
                    }
                } else if(this.adapter.viewType == PlayerState.GENRES.intValue()){
                    this.holder.container.setBackgroundColor(this.adapter.activity.getResources().getColor(R.color.transparent));

                }
                break;
        }

        // Returning true consumes every event, so the rest of the gesture reaches this listener
        // and the container's own touch handling does not run.
        return true;
    }
}
