/* Stand-in for the Shadowsocks proxy engine (shadowsocks-android), which is not rebuilt here: it keeps the imported profiles and reports states to the connected callbacks. */
package com.github.shadowsocks.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();

    /**
     * Kept in memory, not a database, so profiles end with the process.
     */
    private final Map<Long, Profile> profiles = new LinkedHashMap<>();
    private long nextId = 1;

    private ProfileManager() {
    }

    public synchronized Profile createProfile(Profile profile) {
        profile.setId(nextId++);
        profiles.put(profile.getId(), profile);
        return profile;
    }

    public synchronized Profile getProfile(long id) {
        return profiles.get(id);
    }

    public synchronized void clear() {
        profiles.clear();
    }
}
