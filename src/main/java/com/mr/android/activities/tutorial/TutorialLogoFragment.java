/*
 * Fragment for the first and last tutorial pages, chosen by the position argument set in
 * newInstance. Position 0 shows the splash view with the tag line and ignores taps on the root.
 * Any other position shows the get-started view and sends taps on the root to LogoClickListener,
 * which ends the tutorial. The Get Started text is shown only at position 5.
 */
package com.mr.android.activities.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mr.android.R;
import com.mr.android.views.RobotoTextView;

public final class TutorialLogoFragment extends Fragment {
    /**
     * A single listener instance is shared by the Get Started text and the root view.
     */
    View.OnClickListener clickListener = new LogoClickListener(this);
    private int position;

    public static TutorialLogoFragment newInstance(int position, int categoryId) {
        TutorialLogoFragment page = new TutorialLogoFragment();
        Bundle args = new Bundle();
        // The position travels in the arguments Bundle so it is still available when the fragment
        // is recreated.
        args.putInt(".EXTRA_ID", position);
        args.putInt(".EXTRA_CATEGORY_ID", categoryId);
        page.setArguments(args);
        return page;
    }

    public final void onCreate(Bundle sis) {
        super.onCreate(sis);
        // Missing arguments fall back to position 0, the splash layout.
        this.position = (getArguments() != null ? getArguments().getInt(".EXTRA_ID") : 0);
    }

    public final View onCreateView(LayoutInflater li, ViewGroup parent, Bundle sis) {
        View v = li.inflate(R.layout.fragment_tutorial_logo, parent, false);
        RobotoTextView textViewGetStarted = (RobotoTextView) v.findViewById(R.id.textViewGetStarted);
        // Get Started shows only at position 5, the tag line only at position 0.
        textViewGetStarted.setVisibility(this.position == 5 ? View.VISIBLE : View.GONE);
        RobotoTextView tagLine = (RobotoTextView) v.findViewById(R.id.tag_line);
        tagLine.setVisibility(this.position == 0 ? View.VISIBLE : View.GONE);
        if (tagLine != null)
            tagLine.setText("< " + tagLine.getText().toString() + " >");
        textViewGetStarted.setOnClickListener(clickListener);
        View viewSplash = v.findViewById(R.id.viewSplash);
        View viewGetStarted = v.findViewById(R.id.viewGetStarted);
        // TutorialPagerAdapter creates this fragment only for positions 0 and 5, so the else
        // branch serves the last page, where a tap anywhere ends the tutorial.
        if (this.position == 0) {
            viewSplash.setVisibility(View.VISIBLE);
            viewGetStarted.setVisibility(View.GONE);
            v.setOnClickListener(null);
        } else {
            viewSplash.setVisibility(View.GONE);
            viewGetStarted.setVisibility(View.VISIBLE);
            v.setOnClickListener(clickListener);
        }
        return v;
    }

    public final void onAttach(Activity a) {
        super.onAttach(a);
    }
}
