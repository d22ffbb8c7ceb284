// Stand-in for FilePicker's Util (com.vincent.filepicker), not served by any registry: formats a duration for display.
package com.vincent.filepicker;

import java.util.Locale;

public class Util {

    /** A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String getDurationString(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
