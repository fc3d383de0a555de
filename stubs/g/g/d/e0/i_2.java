// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0;

import g.g.d.e0.o.e_2;
import g.g.d.e0.o.l_2;
import g.g.d.e0.o.m;
import g.g.d.q.y;

import java.util.concurrent.Executor;

/**
 * The one Remote Config instance: its caches (c fetched, d active, e defaults), its fetch handler
 * f and its value handler g_4. Its work runs on the calling thread.
 */
public class i_2 {
    private static i_2 instance;

    public final Executor b = y.INSTANCE;
    public final e_2 c = new e_2();
    public final e_2 d = new e_2();
    public final e_2 e = new e_2();
    public final l_2 f = new l_2(c, b);
    public final m g_4 = new m(d, e);

    public static synchronized i_2 a() {
        if (instance == null) {
            instance = new i_2();
        }
        return instance;
    }
}
