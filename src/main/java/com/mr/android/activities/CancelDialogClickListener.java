/*
 * Dialog button listener that cancels the dialog whichever button was pressed, so any cancel
 * listener set on the dialog also fires.
 */
package com.mr.android.activities;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
  final BrowseActivity activity;

  CancelDialogClickListener(BrowseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
