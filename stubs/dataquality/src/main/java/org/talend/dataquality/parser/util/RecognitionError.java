// Stand-in: the outcome of the last parse, static state that the parser sets and its callers read under the class lock.
package org.talend.dataquality.parser.util;

public final class RecognitionError {

    private static boolean status = true;

    private static String message;

    private RecognitionError() {
    }

    public static synchronized void reset() {
        status = true;
        message = null;
    }

    public static synchronized void set(boolean status, String message) {
        RecognitionError.status = status;
        RecognitionError.message = message;
    }

    /** True when the last parse recognized the value. */
    public static synchronized boolean getStatus() {
        return status;
    }

    public static synchronized String getMessage() {
        return message;
    }
}
