// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0.o;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fetch, continuing from the fetched cache. The server's stand-in is a JSON file of key/value
 * pairs named by the system property remote_config.template; it is not read again while the last
 * successful fetch is younger than the expiration duration.
 */
public class d implements Continuation<k_2, Task<k_2>> {
    public static final String TEMPLATE_PROPERTY = "remote_config.template";

    private final l_2 handler;
    private final long expirationSeconds;

    public d(l_2 handler, long expirationSeconds) {
        this.handler = handler;
        this.expirationSeconds = expirationSeconds;
    }

    @Override
    public Task<k_2> then(Task<k_2> fetchedTask) {
        k_2 last = fetchedTask.getResult();
        if (last != null && System.currentTimeMillis() - last.c.getTime() < expirationSeconds * 1000L) {
            return Tasks.forResult(last);
        }
        String path = System.getProperty(TEMPLATE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("No Remote Config template: " + TEMPLATE_PROPERTY + " is not set"));
        }
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            return handler.f.c(new k_2(values, new Date(), new JSONArray(), new JSONObject()));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
