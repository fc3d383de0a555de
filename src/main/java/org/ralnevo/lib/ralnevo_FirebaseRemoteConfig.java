/*
 * Exposes remote configuration as a ralnevo_plugin driven by string commands through callCommand,
 * which reads its arguments from argVal and writes results into outVal. init and the lifecycle
 * hooks have empty bodies, and the back-press and activity-result hooks return false, so all work
 * happens in the commands. The getters try handler.c first and, on a hit, call handler.a with
 * m.b(handler.c); otherwise they try handler.d. A miss in both calls m.g with the key and type
 * name and yields false, 0 or an empty string. fetch and activateFetched start tasks and return
 * without waiting for them.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.g.d.e0.a;
import g.g.d.e0.b;
import g.g.d.e0.c;
import g.g.d.e0.i_2;
import g.g.d.e0.o.d;
import g.g.d.e0.o.k_2;
import g.g.d.e0.o.l_2;
import g.g.d.e0.o.m;
import g.g.d.q.y;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_FirebaseRemoteConfig implements ralnevo_plugin {

    @Override
    public String getName() {
        // Also used as the event source name by ralnevo_FirebaseRemoteConfig$1.
        return "firebase_remote_config";
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onConncectionStatusChanged(boolean isConnected) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Copies every key of defaultsJSON into a map; a value that cannot be read is skipped without
     * notice.
     */
    public final boolean setDefaults(JSONObject defaultsJSON) {

        Map<String, Object> defaults = new HashMap<String, Object>();
        for(Iterator<String> iter = defaultsJSON.keys(); iter.hasNext();) {
            String key = iter.next();
            try {
                Object value = defaultsJSON.get(key);
                defaults.put(key, value);
            } catch (JSONException e) {
            }
        }
        i_2 remoteConfig = i_2.a();
        // Default values are stored as strings; byte arrays are decoded first
        Map<String, String> stringDefaults = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            // Any other value is stored as its toString text: 3 becomes "3", true becomes "true",
            // a nested object becomes its JSON text, and JSON null becomes "null".
            stringDefaults.put(entry.getKey(), value.toString());
        }
        k_2 defaultsContainer;
        try {
            JSONArray emptyArray = new JSONArray();
            JSONObject emptyObject = new JSONObject();
            JSONObject defaultsObject = new JSONObject(stringDefaults);
            defaultsContainer = new k_2(defaultsObject, k_2.f, emptyArray, emptyObject);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // True is returned on both paths, so a processing failure shows only in the log.
            return true;
        }
        // The resulting task is neither kept nor waited on, so its outcome is never reported to
        // the caller.
        remoteConfig.e.c(defaultsContainer).onSuccessTask(y.INSTANCE, b.a);
        return true;
    }

    public final boolean getBoolean(String k) {
        m handler = i_2.a().g_4;
        String activeValue = m.f(handler.c, k);
        if (activeValue != null) {
            if (m.e.matcher(activeValue).matches()) {
                handler.a(k, m.b(handler.c));
                return true;
            }
            if (m.f.matcher(activeValue).matches()) {
                handler.a(k, m.b(handler.c));
                return false;
            }
        }
        // A hit in handler.d does not call handler.a, unlike a hit in handler.c. A handler.c value
        // matching neither m.e nor m.f also ends up here.
        String defaultValue = m.f(handler.d, k);
        if (defaultValue != null) {
            if (m.e.matcher(defaultValue).matches()) {
                return true;
            }
            if (m.f.matcher(defaultValue).matches()) {
                return false;
            }
        }
        // Reached when neither source has a value matching either pattern; the result is then
        // false.
        m.g(k, "Boolean");
        return false;
    }

    @Override
    public boolean callCommand(String command, JSONObject argVal, JSONObject outVal) {
        // Any JSONException, such as a missing params, expiration_duration or key argument, is
        // printed and makes the method return false. An unrecognized command matches no branch and
        // returns true with outVal unchanged.
        try {
            if(command.equals("setDefaults")) {
                setDefaults(argVal.getJSONObject("params"));
            }
            else if(command.equals("fetch")) {
                // The fetch result is not written to outVal. It arrives later as an onSuccess or
                // onFailed event from ralnevo_FirebaseRemoteConfig$1.
                long expirationDuration = argVal.getLong("expiration_duration");
                l_2 fetchHandler = i_2.a().f;
                // The listener is attached at the end of the chain, so it sees the final outcome.
                // If the continueWithTask stage fails, the onSuccessTask step is skipped and that
                // failure reaches the listener as an unsuccessful task.
                fetchHandler.f.b().continueWithTask(fetchHandler.c, new d(fetchHandler, expirationDuration))
                        .onSuccessTask(y.INSTANCE, a.a)
                        .addOnCompleteListener(new ralnevo_FirebaseRemoteConfig$1(this));
            }
            else if(command.equals("activateFetched")) {

                i_2 remoteConfig = i_2.a();
                Task<k_2> fetchedConfigTask = remoteConfig.c.b();
                Task<k_2> activatedConfigTask = remoteConfig.d.b();
                // whenAllComplete waits for both tasks whether they succeed or fail, so
                // continuation c runs even if one of them fails. Its outcome is not reported, and
                // outVal stays empty.
                Tasks.whenAllComplete(fetchedConfigTask, activatedConfigTask)
                        .continueWithTask(remoteConfig.b, new c(remoteConfig, fetchedConfigTask, activatedConfigTask));

            }
            else if(command.equals("getBoolean")) {
                String k = argVal.getString("key");
                boolean v = getBoolean(k);
                outVal.put("value", v);
            }
            else if(command.equals("getDouble")) {
                String k = argVal.getString("key");
                m handler = i_2.a().g_4;
                Double activeValue = m.c(handler.c, k);
                double v;
                if (activeValue != null) {
                    handler.a(k, m.b(handler.c));
                    v = activeValue;
                } else {
                    Double defaultValue = m.c(handler.d, k);
                    if (defaultValue != null) {
                        v = defaultValue;
                    } else {
                        m.g(k, "Double");
                        v = 0.0;
                    }
                }
                // JSONObject.put rejects NaN and infinite doubles with JSONException, so such a
                // value makes callCommand return false.
                outVal.put("value", v);
            }
            else if(command.equals("getLong")) {
                String k = argVal.getString("key");
                m handler = i_2.a().g_4;
                Long activeValue = m.e(handler.c, k);
                long v;
                if (activeValue != null) {
                    handler.a(k, m.b(handler.c));
                    v = activeValue;
                } else {
                    Long defaultValue = m.e(handler.d, k);
                    if (defaultValue != null) {
                        v = defaultValue;
                    } else {
                        m.g(k, "Long");
                        v = 0L;
                    }
                }
                outVal.put("value", v);
            }
            else if(command.equals("getString")) {
                String k = argVal.getString("key");
                m handler = i_2.a().g_4;
                // Starts empty, so a key missing from both sources yields "" once m.g has been
                // called.
                String v = "";
                String activeValue = m.f(handler.c, k);
                if (activeValue != null) {
                    handler.a(k, m.b(handler.c));
                    v = activeValue;
                } else {
                    String defaultValue = m.f(handler.d, k);
                    if (defaultValue != null) {
                        v = defaultValue;
                    } else {
                        m.g(k, "String");
                    }
                }
                outVal.put("value", v);
            }
            else if(command.equals("getKeysByPrefix")) {
                String k = argVal.getString("prefix");
                m handler = i_2.a().g_4;
                String prefix = "";
                if (k != null) {
                    prefix = k;
                }
                // A TreeSet merges the results from both sources, so an entry found in both
                // appears once and the keys array comes out in ascending string order. For
                // example, "b" and "a" from handler.c plus "a" from handler.d give ["a","b"].
                Set<String> v = new TreeSet<String>();
                k_2 activeConfig = m.b(handler.c);
                if (activeConfig != null) {
                    v.addAll(m.d(prefix, activeConfig));
                }
                k_2 defaultConfig = m.b(handler.d);
                if (defaultConfig != null) {
                    v.addAll(m.d(prefix, defaultConfig));
                }
                outVal.put("keys", new JSONArray(v));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
