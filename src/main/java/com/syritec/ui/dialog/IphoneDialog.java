/*
 * The Builder gathers the title, the message, and two button texts with their listeners, given
 * either as strings or as string resource ids. create() turns them into a dialog from the
 * iphone_dialog layout with no platform title bar, then wires each button. A click calls that
 * button's listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The caller shows the
 * dialog itself, as Utils.showCustomerDialog does.
 */
package com.syritec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syritec.ui.R;

/**
 * A centred dialog with a title, a message and two buttons side by side; each button hands the
 * dialog to its listener, which decides whether to dismiss it.
 */
public class IphoneDialog extends Dialog {

    /**
     * Uses the platform Holo light dialog theme.
     */
    public IphoneDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each int overload resolves the id through the builder's context and forwards to the
         * String setter, so both forms fill the same field; a later call replaces an earlier
         * value.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are set as a pair; setting the button again replaces both.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values and does not show it.
         */
        public IphoneDialog create() {
            IphoneDialog dialog = new IphoneDialog(context);
            // Must come before setContentView, because the platform throws when a window feature
            // is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout has to hold tv_title, tv_message, btn_positive and btn_negative;
            // otherwise findViewById returns null and the following calls fail.
            dialog.setContentView(R.layout.iphone_dialog);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            setButton(dialog, R.id.btn_positive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.btn_negative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is final so the click listener below can capture it along with the dialog.
         */
        private void setButton(final IphoneDialog dialog, int id, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog as the DialogInterface, so the listener can dismiss it, as
                    // RootUninstallFragment's listeners do.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
