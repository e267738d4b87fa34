/*
 * Declares a nested TrackerName enum and a per-instance map from those names to Tracker objects.
 */
package com.pelvinix.uninstall.app;

import java.util.HashMap;

public class Tracker {
	 public enum TrackerName {
	        APP_TRACKER,
	        GLOBAL_TRACKER,
	        ECOMMERCE_TRACKER,
	    }

	    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

}
