// Stand-in for the Facebook SDK's com.facebook.Profile: the cached profile of the signed-in user.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    /**
     * Drops every argument but id and name, which the SDK's Profile stores.
     */
    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
