/*
 * Checks without blocking whether a Process has ended, and ends one if there is one.
 */
package com.example.imagebackgroundremove.app.util;

/** Polling and ending of a started process. */
public class ProcessUtils {
    public static boolean isProcessCompleted(Process process) {
        try {
            // exitValue throws IllegalThreadStateException while the process still runs, so
            // reaching the return means it has exited; the value itself is discarded.
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
