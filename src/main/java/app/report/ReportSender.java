package app.report;

import android.text.TextUtils;
import android.util.SparseArray;

import com.volcengine.mobsecBiz.matrix.pgla;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0_2;
import ms.bz.bd.c.Pgl.pbly;

/**
 * Passes a non-empty report string on to {@link pgla}, together with the id and
 * extra data held by the wrapped {@link m0}. Nothing is sent while the id is -1.
 */
public final class ReportSender implements n0_2.pgla {

    public ReportSender(m0 data) {
        this.data = data;
    }

    public final m0 data;

    @Override
    public final void a(String json) {
        // TextUtils.isEmpty is true for null as well as "", so a null report is dropped, the same
        // as an empty one or an unset id.
        if (this.data.a != -1L && !TextUtils.isEmpty(json)) {
            SparseArray array = pbly.a;
            pgla.a(
                    33554433,
                    0, this.data.a, json, this.data.b);
        }
    }
}
