// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.g.d.e0.o.k_2;

/**
 * Ends a task that stored a container with no result.
 */
public class a implements SuccessContinuation<k_2, Void> {
    public static final a a = new a();

    @Override
    public Task<Void> then(k_2 container) {
        return Tasks.forResult(null);
    }
}
