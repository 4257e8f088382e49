/*
 * Click handler for the update dialog; whichever dialog or button it receives, it starts a view
 * intent for this app's own store entry.
 */
package com.mr.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's positive button: opens the store page of this package.
 */
final class UpdateDownloadListener implements DialogInterface.OnClickListener
{
  final BrowseActivity activity;

  UpdateDownloadListener(BrowseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Keyed on the running package name, so the link follows the installed app's id.
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName())));
  }
}
