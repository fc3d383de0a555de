// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0.o;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * An in-memory cache of one config container (fetched, active or defaults).
 */
public class e_2 {
    private k_2 container;

    public synchronized Task<k_2> b() {
        return Tasks.forResult(container);
    }

    public synchronized Task<k_2> c(k_2 container) {
        this.container = container;
        return Tasks.forResult(container);
    }
}
