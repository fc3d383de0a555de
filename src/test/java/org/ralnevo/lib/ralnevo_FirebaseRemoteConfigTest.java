/*
 * Tests the remote config plug-in against a JSON file named by the system property
 * remote_config.template, which plays the server. writeTemplate creates the file and sets the
 * property before each test, and removeTemplate clears the property and deletes the file
 * afterwards. A fetch answers an empty object at once, and its outcome arrives as an onSuccess or
 * onFailed event. Fetched values apply only after activateFetched, and the typed getters fall back
 * to the defaults, or to empty or zero values, when a key is missing or will not parse.
 */
package org.ralnevo.lib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ralnevo.lib.core.ActivityTestBase;

/**
 * The Remote Config server is a template file; the client keeps one instance for the process.
 */
public class ralnevo_FirebaseRemoteConfigTest extends ActivityTestBase {
    static final String PLUGIN = "firebase_remote_config";
    File template;

    @Before
    public void writeTemplate() throws Exception {
        template = File.createTempFile("remote_config", ".json");
        // Every template value is a string: the getters parse "7" as 7, "0.5" as 0.5 and "yes" as
        // true, while "maybe" is no boolean.
        template("{'remote_flag':'yes','remote_count':'7','remote_ratio':'0.5','remote_name':'fetched','remote_odd':'maybe'}");
        System.setProperty("remote_config.template", template.getPath());
    }

    @After
    public void removeTemplate() {
        System.clearProperty("remote_config.template");
        template.delete();
    }

    private void template(String json) throws Exception {
        // Round-tripping through JSONObject turns the single-quoted literal into standard
        // double-quoted JSON before it is written.
        Files.write(template.toPath(), new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object get(String getter, String key) throws Exception {
        // The type of "value" follows the getter: a String, a Number or a Boolean.
        return call(PLUGIN, getter, "{'key':'" + key + "'}").get("value");
    }

    private double number(String getter, String key) throws Exception {
        // Goes through Number because the parsed value may be an Integer, a Long or a Double.
        return ((Number) get(getter, key)).doubleValue();
    }

    private List<JSONObject> fetch(long expirationSeconds) throws Exception {
        // The expiration is in seconds. Zero forces the template to be read again.
        assertEquals("{}", call(PLUGIN, "fetch", "{'expiration_duration':" + expirationSeconds + "}").toString());
        return events();
    }

    @Test
    public void defaultsAreGivenBack() throws Exception {
        call(PLUGIN, "setDefaults", "{'params':{'default_text':'hello','default_long':42,'default_double':2.5,"
                + "'default_flag':true,'default_object':{'x':1}}}");
        assertEquals("hello", get("getString", "default_text"));
        assertEquals(42, number("getLong", "default_long"), 0);
        assertEquals(2.5, number("getDouble", "default_double"), 0);
        assertEquals(true, get("getBoolean", "default_flag"));
        // An object default is returned by getString as its JSON text.
        assertEquals("{\"x\":1}", get("getString", "default_object"));
    }

    @Test
    public void fetchedValuesWinOnceActivated() throws Exception {
        call(PLUGIN, "setDefaults", "{'params':{'remote_name':'default','remote_odd':'off','remote_extra':'0'}}");
        List<JSONObject> events = fetch(0);
        assertEquals(asList("onSuccess"), types(events));
        assertEquals(PLUGIN, events.get(0).getString("plugin"));
        call(PLUGIN, "activateFetched", "{}");

        assertEquals("fetched", get("getString", "remote_name"));
        assertEquals(7, number("getLong", "remote_count"), 0);
        assertEquals(0.5, number("getDouble", "remote_ratio"), 0);
        assertEquals(true, get("getBoolean", "remote_flag"));
        // Not a boolean in the active config: the default decides.
        assertEquals(false, get("getBoolean", "remote_odd"));
        // remote_extra exists only in the defaults, and "0" gives false.
        assertEquals(false, get("getBoolean", "remote_extra"));
        // "fetched" does not parse as a number, so getDouble gives 0.0.
        assertEquals(0.0, number("getDouble", "remote_name"), 0);

        // Within the expiration duration the template is not read again.
        template("{'remote_name':'changed'}");
        // The first fetch was under an hour ago, so a 3600-second expiration still reports
        // success. The active value stays "fetched".
        assertEquals(asList("onSuccess"), types(fetch(3600)));
        call(PLUGIN, "activateFetched", "{}");
        assertEquals("fetched", get("getString", "remote_name"));
    }

    @Test
    public void fetchFailsWithoutAReadableTemplate() throws Exception {
        // Without the property, the failure's error names it.
        System.clearProperty("remote_config.template");
        JSONObject failed = fetch(0).get(0);
        assertEquals("onFailed", failed.getString("type"));
        assertTrue(failed.getJSONObject("params").getString("error").contains("remote_config.template"));

        // A path to a file that does not exist also fails, with an error given.
        System.setProperty("remote_config.template", new File(template.getParent(), "missing.json").getPath());
        failed = fetch(0).get(0);
        assertEquals("onFailed", failed.getString("type"));
        assertTrue(failed.getJSONObject("params").has("error"));
    }

    @Test
    public void missingKeysGiveEmptyValuesAndPrefixesFindBothConfigs() throws Exception {
        fetch(0);
        call(PLUGIN, "activateFetched", "{}");
        // Defaults are set after activation. The key listing merges the active config with the
        // defaults.
        call(PLUGIN, "setDefaults", "{'params':{'remote_name':'default','remote_default':'1','other':'2'}}");

        assertEquals("", get("getString", "absent"));
        assertEquals(0, number("getLong", "absent"), 0);
        assertEquals(0.0, number("getDouble", "absent"), 0);
        assertEquals(false, get("getBoolean", "absent"));
        // Keys come back sorted and each only once, including remote_name, which is in both
        // configs. remote_default comes only from the defaults, and "other" lacks the prefix.
        assertEquals("[\"remote_count\",\"remote_default\",\"remote_flag\",\"remote_name\",\"remote_odd\",\"remote_ratio\"]",
                call(PLUGIN, "getKeysByPrefix", "{'prefix':'remote_'}").getJSONArray("keys").toString());
    }

    @Test
    public void missingArgumentsAreRefused() throws Exception {
        for (String command : asList("setDefaults", "fetch", "getBoolean", "getDouble", "getLong", "getString", "getKeysByPrefix")) {
            assertNull(command, call(PLUGIN, command, "{}"));
        }
        // A refused fetch raises no event.
        assertFalse(events().size() > 0);
    }
}
