// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0.o;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config container: the values by key, when they were fetched, and the experiments and
 * metadata of the fetch, kept as given.
 */
public class k_2 {
    /** The fetch time of the defaults, which are never fetched. */
    public static final Date f = new Date(0L);

    public final JSONObject b;
    public final Date c;
    public final JSONArray d;
    public final JSONObject e;

    public k_2(JSONObject values, Date fetchTime, JSONArray experiments, JSONObject metadata) throws JSONException {
        this.b = new JSONObject(values.toString());
        this.c = fetchTime;
        this.d = new JSONArray(experiments.toString());
        this.e = new JSONObject(metadata.toString());
    }
}
