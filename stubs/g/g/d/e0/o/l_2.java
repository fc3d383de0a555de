// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0.o;

import java.util.concurrent.Executor;

/**
 * The fetch handler: fetches run on its executor and land in the fetched cache.
 */
public class l_2 {
    public final e_2 f;
    public final Executor c;

    public l_2(e_2 fetched, Executor executor) {
        this.f = fetched;
        this.c = executor;
    }
}
