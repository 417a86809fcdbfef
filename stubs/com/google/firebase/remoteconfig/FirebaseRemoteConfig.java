// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config): keeps the
// defaults read from the XML resource given to setDefaults. With no server to reach, a fetch
// completes successfully with nothing new, so no value is ever activated and getString answers the defaults.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The settings shape fetches, and nothing is fetched here. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads a defaultsMap of entry elements, each with a key and a value. */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser =
                ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "key".equals(parser.getName())) {
                    // nextText leaves the parser on the end tag, so the loop's next() moves past
                    // it; a value with no key before it is stored under null.
                    key = parser.nextText();
                } else if (event == XmlResourceParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("cannot read the defaults in resource " + resourceId, e);
        }
    }

    /**
     * The expiration is ignored and no request is made; the task comes back already successful.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>();
    }

    /** Nothing is ever fetched, so there is nothing to activate. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        return defaults.getOrDefault(key, "");
    }
}
