package com.lanbelia.android.loghandler;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorHandler {

    /** The throwable's stack trace as text; "null" for none. */
    public static String throwableToString(Throwable t) {
        if (t == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        // The text is what printStackTrace writes, causes included.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
