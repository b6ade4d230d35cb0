// Stand-in for the volcengine mobile security SDK (not served on Maven Central): holds the
// report-sink interface.
package ms.bz.bd.c.Pgl;

public class n0_2 {

    /** Takes one JSON report. */
    public interface pgla {
        void a(String json);
    }
}
