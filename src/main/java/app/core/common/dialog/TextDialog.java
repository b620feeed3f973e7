/*
 * An AlertDialog that showText fills with a title, a message and an OK button before it shows
 * itself.
 */
package app.core.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a title and a long scrolling text with one button that closes it.
 */
public class TextDialog extends AlertDialog {

    public TextDialog(Context context) {
        super(context);
    }

    public void showText(String title, String text) {
        setTitle(title);
        setMessage(text);
        // A null listener still closes the dialog, because AlertDialog dismisses itself after any
        // button click.
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        show();
    }
}
