/*
 * Builds a titleless dialog from the dialog_base layout, fills in its title and message, and wires
 * the two buttons so that each one first dismisses the dialog and then calls the listener's
 * matching method.
 */
package dev.brasano.sub4subpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dev.brasano.sub4subpro.R;

/**
 * A dialog with a title, a message and agree and cancel buttons; either button closes it and
 * tells the listener.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, String title, String message, final ButtonListener listener) {
        super(context);
        // The window feature must be requested before setContentView, because the platform throws
        // if it is requested after content is set, so these two lines cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvContent)).setText(message);
        findViewById(R.id.btnAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only read inside the click handlers, so a null listener fails at
                // the first click rather than at construction.
                dismiss();
                listener.onAgree();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }

    public interface ButtonListener {
        void onCancel();

        void onAgree();
    }
}
