/*
 * Stores the application object in a static field during onCreate, so code without a Context can
 * reach it; getInstance returns null until onCreate has run.
 */
package com.syritec.common.app;

import android.app.Application;

public class MogoApplication extends Application {
    public static int GENERAL_TRACKER = 0;

    private static MogoApplication mogoApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mogoApplication = this;
    }

    public static MogoApplication getInstance() {
        return mogoApplication;
    }

}
