// Stand-in for Airship's PushMessage (com.urbanairship, not served): a push payload held as a Bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_PUSH_ID = "com.urbanairship.push.CANONICAL_PUSH_ID";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() { return pushBundle; }

    public String getAlert() { return pushBundle.getString(EXTRA_ALERT); }

    public String getCanonicalPushId() { return pushBundle.getString(EXTRA_PUSH_ID); }
}
