// Stand-in for the volcengine mobile security SDK (not served on Maven Central): the data of one
// report channel.
package ms.bz.bd.c.Pgl;

public class m0 {

    /** The id (-1: none). */
    public long a;
    /** Extra data sent with each report. */
    public Object b;

    public m0(long a, Object b) {
        this.a = a;
        this.b = b;
    }
}
