/*
 * A stateless singleton whose cancel only dismisses the dialog it is given; CancelListener
 * forwards dialog clicks to it.
 */
package app.loan.ui;

import android.content.DialogInterface;

/**
 * Closes a dialog and changes nothing else. It holds no state, so the single shared INSTANCE can
 * be reused anywhere.
 */
public final class CancelAction {
    public static final CancelAction INSTANCE = new CancelAction();

    public final void cancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
