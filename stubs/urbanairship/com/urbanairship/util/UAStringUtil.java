// Stand-in for Airship's UAStringUtil (com.urbanairship, not served).
package com.urbanairship.util;

public final class UAStringUtil {
    private UAStringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
