/*
 * Holds a template file suffix and passes on Debugger's debugging flag.
 */
package com.t4l;

import com.t4l.debug.Debugger;

public class Tech4Learning {
    /** Suffix of ImageBlender template files. */
    public static final String IMAGEBLENDER_TEMPLATE = "ibt";

    public static boolean isDebugging() {
        return Debugger.isDebugging();
    }
}
