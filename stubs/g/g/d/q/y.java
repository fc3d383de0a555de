// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.q;

import java.util.concurrent.Executor;

/**
 * Runs each command at once, on the calling thread.
 */
public enum y implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
