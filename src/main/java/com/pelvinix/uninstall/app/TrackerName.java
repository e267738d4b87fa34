/*
 * Top-level enum with the same three tracker names as Tracker's nested one.
 */
package com.pelvinix.uninstall.app;

public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
