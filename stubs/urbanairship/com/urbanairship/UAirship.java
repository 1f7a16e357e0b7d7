// Stand-in for Airship's UAirship (com.urbanairship, not served): holds the config and push manager; nothing is sent.
package com.urbanairship;

import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {
    static UAirship airship;

    private final Context context;
    private final AirshipConfigOptions options;
    private final PushManager pushManager = new PushManager();

    UAirship(Context context, AirshipConfigOptions options) {
        this.context = context;
        this.options = options;
    }

    public static UAirship shared() {
        // Throws at once, while Airship's own shared() waits while a take-off is in progress.
        if (airship == null) throw new IllegalStateException("Airship has not taken off");
        return airship;
    }

    public static Context getApplicationContext() {
        return shared().context;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
