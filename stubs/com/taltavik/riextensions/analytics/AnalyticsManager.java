// Stand-in for the maker's analytics library (cannot be had): records each event (name and parameters) and
// prints it when debug is on.
package com.taltavik.riextensions.analytics;

import com.taltavik.debug.Debug;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

    /** Every event logged since start, as "name {key=value, ...}". */
    public static final List<String> events = new ArrayList<String>();

    public static void logEvent(String name, DictionaryKeyValue params, boolean realtime) {
        String event = name + " " + (params == null ? "{}" : params.toString());
        events.add(event);
        if (Debug.debugMode) Debug.log("analytics: " + event);
    }
}
