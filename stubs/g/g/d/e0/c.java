// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.g.d.e0.o.k_2;

import java.util.List;

/**
 * Activation: makes the fetched container active when it is newer than the active one.
 */
public class c implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final i_2 config;
    private final Task<k_2> fetchedTask;
    private final Task<k_2> activeTask;

    public c(i_2 config, Task<k_2> fetchedTask, Task<k_2> activeTask) {
        this.config = config;
        this.fetchedTask = fetchedTask;
        this.activeTask = activeTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> all) {
        k_2 fetched = fetchedTask.isSuccessful() ? fetchedTask.getResult() : null;
        k_2 active = activeTask.isSuccessful() ? activeTask.getResult() : null;
        if (fetched == null || (active != null && !fetched.c.after(active.c))) {
            return Tasks.forResult(false);
        }
        config.d.c(fetched);
        return Tasks.forResult(true);
    }
}
