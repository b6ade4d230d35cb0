// Stand-in for the volcengine mobile security SDK (not served on Maven Central): its command entry
// point; every call is kept as a Report that callers can read back.
package com.volcengine.mobsecBiz.matrix;

import java.util.ArrayList;
import java.util.List;

public final class pgla {

    /** One call of a(...). */
    public record Report(int command, int flags, long id, String data, Object extra) {
    }

    private static final List<Report> REPORTS = new ArrayList<>();

    private pgla() {
    }

    /** Takes the command; returns null (no answer in this stand-in). */
    public static Object a(int command, int flags, long id, String data, Object extra) {
        synchronized (REPORTS) {
            REPORTS.add(new Report(command, flags, id, data, extra));
        }
        return null;
    }

    /** A snapshot of the reports so far, oldest first. */
    public static List<Report> reports() {
        synchronized (REPORTS) {
            return List.copyOf(REPORTS);
        }
    }

    public static void clear() {
        synchronized (REPORTS) {
            REPORTS.clear();
        }
    }
}
