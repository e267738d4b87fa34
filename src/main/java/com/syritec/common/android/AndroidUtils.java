package com.syritec.common.android;

import android.content.Context;
import android.content.Intent;

public class AndroidUtils {

    /**
     * Lets the user pick the app that sends the plain text; the title heads the chooser and is the
     * subject.
     */
    public static void share(Context context, String title, String text) {
        // createChooser asks the user every time, even when a default app for sending text is set.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
