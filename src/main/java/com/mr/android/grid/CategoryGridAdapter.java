/*
 * Binds ChannelInfo items to grid cells for a given view type. MOODS cells use the mood layout
 * with column-wide text, and other types use the category layout. GENRES covers take a fixed size,
 * while other types use the computed column width. Child views are cached in a ViewHolder stored
 * as the row's tag, and covers load through Picasso. Each bind attaches a fresh ItemTouchListener
 * that reports clicks to the supplied OnItemClickListener.
 */
package com.mr.android.grid;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mr.android.R;
import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.ChannelInfo;
import com.mr.android.libraries.PlayerState;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class CategoryGridAdapter extends ArrayAdapter<ChannelInfo> implements ListAdapter {

    /**
     * Incremented on each bind of a non-null item, so a recycled row counts again.
     */
    private int itemCount;
    Activity activity;
    int columnWidth;
    OnItemClickListener clickListener;
    LayoutInflater inflater;
    /**
     * Compared against the PlayerState MOODS and GENRES values, both here and in
     * ItemTouchListener.
     */
    int viewType;

    public CategoryGridAdapter(Activity activity, List<ChannelInfo> items, int viewType, OnItemClickListener clickListener) {
        // The resource id is 0 because getView is overridden and inflates its own layouts.
        super(activity,0, items);
        this.activity = activity;
        this.viewType = viewType;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(this.activity);
        // Two columns separated by three paddings
        this.columnWidth = (int)((AppUtils.getScreenWidth(this.activity) - (this.activity.getResources().getDimension(R.dimen.trending_grid_padding) * 3)) / 2);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        ImageView imageView;
        ViewGroup container;
        TextView textView;
        View divider;
        ChannelInfo item;

        int size = this.columnWidth;

        // GENRES covers use a fixed dimension, and other types use the computed column width.
        if(this.viewType == PlayerState.GENRES.intValue()) {
            size = (int)this.activity.getResources().getDimension(R.dimen.category_image_size);
        }

        // A null convertView means a new row; otherwise the recycled row and the holder in its tag
        // are reused.
        if(convertView == null) {
            if (this.viewType == PlayerState.MOODS.intValue()) {
                rowView = this.inflater.inflate(R.layout.view_mood, parent, false);
            } else {
                rowView = this.inflater.inflate(R.layout.view_category, parent, false);
            }

            holder = new ViewHolder(CategoryGridAdapter.this);
            holder.title = (TextView) rowView.findViewById(R.id.tv_primary);
            holder.divider = rowView.findViewById(R.id.divider);
            holder.container = (ViewGroup)rowView.findViewById(R.id.item_container);
            holder.cover = (ImageView)rowView.findViewById(R.id.iv_cover);

            rowView.setTag(holder);

        } else {
            rowView = convertView;
            holder = (ViewHolder)rowView.getTag();
        }

        item = this.getItem(position);
        container = holder.container;
        textView = holder.title;
        divider = holder.divider;
        imageView = holder.cover;

        if (textView != null && item != null && item.title != null) {
            textView.setText(item.title);
        }

        if (this.viewType == PlayerState.MOODS.intValue()) {
            textView.getLayoutParams().width = this.columnWidth;
        }

        if(divider != null) {
            divider.setVisibility(View.VISIBLE);
        }

        if(item != null) {
            this.itemCount++;

            android.view.ViewGroup.LayoutParams coverParams = imageView.getLayoutParams();
            // Covers are square, with the same size in both directions.
            coverParams.width = size;
            coverParams.height = size;
            imageView.setLayoutParams(coverParams);

            String url = "";
            // A null image becomes an empty string before loading.
            if(item.image != null) {
                url = item.image;
            }

            // A failed load shows default_cover.
            Picasso.with(this.activity).load(url).error(R.drawable.default_cover).priority(Picasso.Priority.HIGH).into(imageView);
        }

        if(container != null) {
            // A new listener on each bind keeps its captured position in step with the item now
            // shown in this row.
            container.setOnTouchListener(new ItemTouchListener(CategoryGridAdapter.this, holder, position));
        }

        return rowView;
    }
}
