/*
 * Click handler for the tutorial logo pages that ends the tutorial. It opens BrowseActivity with a
 * fade transition and stores tutorial_end, so SplashTimeoutRunnable skips the tutorial on later
 * launches. It then finishes the hosting activity.
 */
package com.mr.android.activities.tutorial;

import android.content.Intent;
import android.view.View;

import com.mr.android.R;
import com.mr.android.activities.BrowseActivity;
import com.mr.android.libraries.PrefsHelper;

final class LogoClickListener implements View.OnClickListener {
    final TutorialLogoFragment fragment;

    LogoClickListener(final TutorialLogoFragment tutorialLogoFragment) {
        fragment = tutorialLogoFragment;
    }

    public final void onClick(final View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), BrowseActivity.class));
        fragment.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        PrefsHelper.putBoolean(fragment.getActivity(), "tutorial_end", true);
        // Finishing removes the splash from the back stack, so pressing back on the browse screen
        // does not return to the tutorial.
        fragment.getActivity().finish();
    }
}
