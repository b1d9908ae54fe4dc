/*
 * Adapts DialogInterface.OnClickListener to CancelAction, so a click on whatever dialog button or
 * item this is attached to dismisses that dialog.
 */
package app.loan.ui;

import android.content.DialogInterface;

/**
 * A dialog button's listener that hands the dialog to its CancelAction. selector tells the
 * buttons that share one action apart.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final CancelAction action;
    public final int selector;

    public CancelListener(CancelAction action, int selector) {
        this.action = action;
        this.selector = selector;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        action.cancel(dialog);
    }
}
