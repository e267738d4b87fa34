/*
 * Holds the advertising unit identifier in a public, mutable static field.
 */
package com.pelvinix.uninstall.object;

public class Ads {
    public static String UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
