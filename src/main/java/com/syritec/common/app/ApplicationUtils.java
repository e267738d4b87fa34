/*
 * Returns the running package's name through the application instance stored at startup.
 */
package com.syritec.common.app;

public class ApplicationUtils {

    public static String getSoftwarePackageName() {
        return MogoApplication.getInstance().getPackageName();
    }
}
