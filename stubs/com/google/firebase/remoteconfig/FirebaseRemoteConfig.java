/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig of Firebase Remote Config
 * (firebase-config). Why: firebase-config is not served, and there is no Firebase project behind
 * the app. The published values are the settings file firebase/remoteconfig.properties on the class
 * path (stubs/resources), a system property of the same name overriding a value: fetch reads them
 * (at each call, no cache), activateFetched makes the fetched values current and says whether they
 * changed, and getDouble reads a current value (0 for a key without one).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings configSettings;

    private Properties fetched;

    private Properties current = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Properties published = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/firebase/remoteconfig.properties")) {
            published.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        for (String key : published.stringPropertyNames()) {
            published.setProperty(key, System.getProperty(key, published.getProperty(key)));
        }
        fetched = published;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        boolean changed = !fetched.equals(current);
        current = fetched;
        fetched = null;
        return changed;
    }

    public double getDouble(String key) {
        return Double.parseDouble(current.getProperty(key, "0"));
    }
}
