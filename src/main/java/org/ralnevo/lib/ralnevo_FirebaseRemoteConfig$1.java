/*
 * Turns the completion of the fetch task chain into one event under the plugin's name: onSuccess
 * with an empty object, or onFailed with the exception text under error.
 */
package org.ralnevo.lib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_FirebaseRemoteConfig$1 implements OnCompleteListener<Void> {
    public final ralnevo_FirebaseRemoteConfig plugin;

    public ralnevo_FirebaseRemoteConfig$1(ralnevo_FirebaseRemoteConfig plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onComplete(Task<Void> task) {
        JSONObject outVal = new JSONObject();
        String eventType = "";
        if(task.isSuccessful()) {
            eventType = "onSuccess";
        } else {
            eventType = "onFailed";
            Exception e = task.getException();
            try {
                // A failed task with no exception still raises onFailed, just without an error
                // key.
                if(e != null) {
                    outVal.put("error", e.toString());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        ralnevo.raiseRalneVoEvent(this.plugin.getName(), eventType, outVal);
    }
}
