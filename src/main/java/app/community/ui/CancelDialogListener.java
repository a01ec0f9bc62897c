/*
 * Stateless shared click listener for dialog buttons. Every click, whatever the button or index,
 * is passed to ViewUtils.handleDialogClick with no arguments.
 */
package app.community.ui;

import android.content.DialogInterface;

import util.view.ViewUtils;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
      ViewUtils.handleDialogClick();
    }
  }
