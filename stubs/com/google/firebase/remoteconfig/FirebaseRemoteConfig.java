// Stand-in for Firebase Remote Config (not served by the registry). "The server" is a JSON file
// named remote_config.json, read from two places (the second wins for keys in both):
//   1. the classpath resource remote_config.json (e.g. src/test/resources/remote_config.json);
//   2. <app files dir>/remote_config.json (Context.getFilesDir()).
// The file is either a flat object {"key": "value", ...} or a Remote Config template export
// {"parameters": {"key": {"defaultValue": {"value": "..."}}}}. fetchAndActivate reads the file
// (at most once per minimum fetch interval, as the real fetch is throttled) and makes its values
// the active ones; getString returns the active value, or "" for an unknown key.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** Name of the file that stands for the Remote Config server (see the top of this file). */
    static final String CONFIG_FILE = "remote_config.json";

    private static final String TAG = "RemoteConfigStandIn";
    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();

    private final Context context;
    private long minimumFetchIntervalInSeconds = FirebaseRemoteConfigSettings.DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;
    private Map<String, String> fetched;
    private long lastFetchElapsedMillis = -1;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp; throws IllegalStateException if it is not initialised. */
    @NonNull
    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            String key = app.getName() + "@" + System.identityHashCode(app);
            FirebaseRemoteConfig instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new FirebaseRemoteConfig(app.getApplicationContext());
                INSTANCES.put(key, instance);
            }
            return instance;
        }
    }

    @NonNull
    public synchronized Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
        return Tasks.forResult(null);
    }

    /**
     * Fetches (reads the file, unless the last fetch is younger than the minimum interval) and
     * activates. The result is true when the active values changed. A file that cannot be
     * parsed fails the task.
     */
    @NonNull
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        boolean throttled = fetched != null && lastFetchElapsedMillis >= 0
                && now - lastFetchElapsedMillis < minimumFetchIntervalInSeconds * 1000;
        if (!throttled) {
            try {
                fetched = readServerValues();
                lastFetchElapsedMillis = now;
            } catch (IOException | JSONException e) {
                Log.w(TAG, "fetch failed: " + e);
                return Tasks.forException(new FirebaseException("Fetch failed: " + e.getMessage(), e));
            }
        }
        if (fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = new HashMap<>(fetched);
        Log.d(TAG, "activated " + active.size() + " values");
        return Tasks.forResult(true);
    }

    /** The active value, or "" when the key has none. */
    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    private Map<String, String> readServerValues() throws IOException, JSONException {
        Map<String, String> values = new HashMap<>();
        ClassLoader loader = FirebaseRemoteConfig.class.getClassLoader();
        InputStream resource = loader == null ? null : loader.getResourceAsStream(CONFIG_FILE);
        if (resource != null) {
            parseInto(read(resource), values);
        }
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        if (file.isFile()) {
            parseInto(read(new FileInputStream(file)), values);
        }
        return values;
    }

    private static void parseInto(String json, Map<String, String> values) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject parameters = root.optJSONObject("parameters");
        if (parameters != null) {
            Iterator<String> keys = parameters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject defaultValue = parameters.getJSONObject(key).optJSONObject("defaultValue");
                if (defaultValue != null && defaultValue.has("value")) {
                    values.put(key, defaultValue.getString("value"));
                }
            }
            return;
        }
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = root.get(key);
            values.put(key, value == JSONObject.NULL ? "" : value.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
