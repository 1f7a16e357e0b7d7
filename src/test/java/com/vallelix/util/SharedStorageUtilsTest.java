/*
 * Exercises the app's shared storage, taken from the app component of the test application, for
 * three things: tokens with an expiry time, the partial clear done on logout, and the validation
 * and URL helpers. Each storage test writes its own values first and reads them back, so it sets
 * up all the state its asserts rely on.
 */
package com.vallelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallelix.TestApplication;
import com.vallelix.VallelixApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The session rules the start and sign-in rest on, and the validation and URL rules of the forms and links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SharedStorageUtilsTest {

    private final SharedStorageUtils storage = VallelixApplication.getAppComponent().getSharedStorageUtils();

    @Test
    public void anExpiredAccessTokenIsNotHandedOutButTheRefreshTokenStillSignsIn() {
        // An expiry one minute ahead leaves the access token valid, so it is handed out unchanged.
        storage.storeTokens("access-1", "refresh-1", System.currentTimeMillis() + 60_000);
        assertEquals("access-1", storage.getValidAccessToken());

        // An expiry one millisecond in the past: the access token is still stored, but
        // getValidAccessToken gives null, while the refresh token, stored by the same call, is
        // still returned.
        storage.storeTokens("access-2", "refresh-2", System.currentTimeMillis() - 1);
        assertTrue(storage.isAccessTokenStored());
        assertNull(storage.getValidAccessToken());
        assertEquals("refresh-2", storage.getValidRefreshToken());
    }

    @Test
    public void loggingOutDropsTheSessionKeepsTheKnownUsernamesAndTheTokensUntilRevoked() {
        storage.storeTokens("access", "refresh", System.currentTimeMillis() + 60_000);
        storage.storeNetworkEid("net1");
        storage.addUsernameForLoginAutocomplete("anna@example.org");

        // This clear drops the network id but keeps the autocomplete usernames and both tokens;
        // only the later clearTokens call makes the refresh token invalid.
        storage.clearAllExceptNecessary();

        assertNull(storage.getNetworkEid());
        assertEquals(Collections.singletonList("anna@example.org"), storage.getUsernamesForLoginAutocomplete());
        assertEquals("refresh", storage.getValidRefreshToken());
        storage.clearTokens();
        assertFalse(storage.isRefreshTokenValid());
    }

    @Test
    public void formsAndLinksFollowTheirRules() {
        assertTrue(ValidationUtils.INSTANCE.isValidEmail("anna@example.org"));
        assertFalse(ValidationUtils.INSTANCE.isValidEmail("anna@"));
        assertFalse(ValidationUtils.INSTANCE.isValidPassword("abc"));
        assertTrue(ValidationUtils.INSTANCE.isValidPassword("abcd"));

        // The space in the value is expected as %20, not as a plus sign.
        assertEquals("https://example.org/p?q=a%20b", UrlUtils.addQueryParam("https://example.org/p", "q", "a b"));
        assertEquals("example.org", UrlUtils.friendlyUrl("https://www.example.org/a"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1 2");
        params.put("b", "");
        // A pair with no equals sign, like b, is expected to map to an empty string, and %20
        // decodes back to a space.
        assertEquals(params, UrlUtils.deparam("a=1%202&b"));
    }
}
