/*
 * Fragment for the middle tutorial pages. The position argument indexes parallel tables of images,
 * title strings, subtitle strings and tint colors. Its parity chooses between a mirrored layout
 * and a normal one, and the tint is drawn at 65% opacity.
 */
package com.mr.android.activities.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mr.android.R;
import com.mr.android.views.RobotoAutoFitTextView;

public final class TutorialPageFragment extends Fragment {
    /**
     * Six entries, one for each pager page; TutorialPagerAdapter takes its page count from the
     * length of this array. The 0 entries fall at the logo pages.
     */
    public static final int[] backgroundImages = new int[]{0, R.drawable.song_left, R.drawable.song_right, R.drawable.mood_left, R.drawable.mood_right, 0};
    public static final int[] titleIds = new int[]{R.string.tutorial_music_android, R.string.tutorial_music_android, R.string.tutorial_so_android, R.string.tutorial_select_android, R.string.tutorial_or_android, R.string.splash_app_name};
    public static final int[] subtitleIds = new int[]{R.string.tutorial_radio_android, R.string.tutorial_radio_android, R.string.tutorial_simple_android, R.string.tutorial_genre_android, R.string.tutorial_mood_android, R.string.splash_app_name};
    /**
     * Holds five colors at indexes 0 to 4, while the other tables hold six. The pager builds this
     * fragment only for positions 1 to 4.
     */
    public static final int[] backgroundColors = new int[]{R.color.transparent_splash_blue, R.color.mood_right_background, R.color.mood_left_background, R.color.song_right_background, R.color.song_left_background};
    private int position;
    private ImageView splashImage;
    private View tintView;

    public static TutorialPageFragment newInstance(int position, int currentPosition) {
        TutorialPageFragment page = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt(".EXTRA_ID", position);
        args.putInt(".EXTRA_CATEGORY_ID", currentPosition);
        page.setArguments(args);
        return page;
    }

    public final void onCreate(Bundle sis) {
        super.onCreate(sis);
        // Missing arguments fall back to position 0.
        this.position = (getArguments() != null ? getArguments().getInt(".EXTRA_ID") : 0);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        // Even pages use the mirrored layout
        View rootView = inflater.inflate(position % 2 == 0 ? R.layout.fragment_tutorial_rtl : R.layout.fragment_tutorial, container, false);
        this.tintView = rootView.findViewById(R.id.tint_view);
        this.splashImage = ((ImageView) rootView.findViewById(R.id.image_splash));
        RobotoAutoFitTextView titleView = (RobotoAutoFitTextView) rootView.findViewById(R.id.textView);
        RobotoAutoFitTextView subtitleView = (RobotoAutoFitTextView) rootView.findViewById(R.id.textViewSub);
        // Only position 3 shows the music-by line, and only if the chosen layout contains it; 3 is
        // odd, so that layout is fragment_tutorial.
        if (this.position == 3) {
            RobotoAutoFitTextView musicByView = (RobotoAutoFitTextView) rootView.findViewById(R.id.textViewMusicBy);
            if (musicByView != null) {
                musicByView.setVisibility(View.VISIBLE);
            }
        }
        // For example, position 2 gives tutorial_so_android, tutorial_simple_android, the
        // mood_left_background tint and the song_right image.
        titleView.setText(titleIds[position]);
        subtitleView.setText(subtitleIds[position]);
        this.tintView.setBackgroundColor(getResources().getColor(backgroundColors[position]));
        // View alpha multiplies any alpha already in the tint color.
        this.tintView.setAlpha(0.65F);
        this.splashImage.setImageResource(backgroundImages[position]);
        return rootView;
    }
}
