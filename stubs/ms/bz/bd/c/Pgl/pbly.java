// Stand-in for the volcengine mobile security SDK (not served on Maven Central): its shared
// registry (empty in this stand-in).
package ms.bz.bd.c.Pgl;

import android.util.SparseArray;

public final class pbly {

    public static final SparseArray<Object> a = new SparseArray<>();

    private pbly() {
    }
}
