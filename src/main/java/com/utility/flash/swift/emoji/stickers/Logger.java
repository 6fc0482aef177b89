/*
 * Wraps Android debug logging, building the tag from a fixed prefix plus the given file name. The
 * error variant appends the exception's full stack trace to the message.
 */
package com.utility.flash.swift.emoji.stickers;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    private static String stackTraceToString(Throwable ex) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        ex.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }

    public static void debug(final String filename, final String data) {
        Log.d("accentypelog_" + filename, data);
    }

    public static void debugWithError(
            final String filename, final String data, final Exception ex) {
        Log.d("accentypelog_" + filename, data + ": " + stackTraceToString(ex));
    }
}
