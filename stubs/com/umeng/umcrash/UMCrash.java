// Stand-in for Umeng's crash SDK class: the served com.umeng.umsdk:apm (1.8.0, the newest on Maven
// Central) has no enableKillProcessAfterCrash, which the app calls. Keeps the one setting.
package com.umeng.umcrash;

public final class UMCrash {
    private static volatile boolean killProcessAfterCrash = true;

    private UMCrash() {
    }

    /** Whether the process is ended after a crash has been reported. */
    public static void enableKillProcessAfterCrash(boolean enable) {
        killProcessAfterCrash = enable;
    }
}
