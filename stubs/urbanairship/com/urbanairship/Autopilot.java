// Stand-in for Airship's Autopilot (com.urbanairship, not served): takes off the plain UAirship stand-in; nothing is sent.
package com.urbanairship;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class Autopilot {
    /** Manifest meta-data naming the app's Autopilot class. */
    public static final String AUTOPILOT_META = "com.urbanairship.autopilot";

    public abstract AirshipConfigOptions createAirshipConfigOptions(Context context);

    public void onAirshipReady(UAirship airship) {
    }

    /** Creates the Autopilot named in the manifest and takes off once. */
    public static synchronized void automaticTakeOff(Context context) {
        if (UAirship.airship != null) return;
        try {
            Context app = context.getApplicationContext();
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta == null ? null : meta.getString(AUTOPILOT_META);
            if (name == null) return;
            Autopilot autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
            UAirship.airship = new UAirship(app, autopilot.createAirshipConfigOptions(app));
            autopilot.onAirshipReady(UAirship.airship);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Airship autopilot failed", e);
        }
    }
}
