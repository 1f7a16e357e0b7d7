/*
 * Tests the main screen after sign-in. The tab badges must match the unread counts the backend
 * reports, and back from the news tab returns to the timeline. A network that tracks asks for
 * consent and stores the answer. Logout from the more menu clears the session and revokes the
 * refresh token. Helpers find the nav host, read badges, and read backend state over plain HTTP.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.util.SharedStorageUtils;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MainScreenTest {

    /** Job 6: the tabs open their screens and carry the unread counts the backend holds. */
    @Test
    public void showsTabsWithBadgeCounts() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        JsonObject counts = api("anna@example.org", "secret123", "networks/net1").getAsJsonObject("_user");
        // The alerts tab's badge sums unread alerts and admin alerts.
        int alerts = counts.get("numUnreadAlerts").getAsInt() + counts.get("numAdminAlerts").getAsInt();
        int chats = counts.get("numUnreadConversations").getAsInt();
        // The check is only meaningful when the test data has at least one alert and one chat to
        // count.
        assertTrue(alerts > 0 && chats > 0);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        // Badges are filled asynchronously after sign-in, so the first two are polled. The next
        // two are read once they are set.
        TestSession.waitFor(() -> badge(tabs, R.id.alertsScreen) == alerts && badge(tabs, R.id.conversationListScreen) == chats);
        assertEquals(counts.get("numNewTasks").getAsInt(), badge(tabs, R.id.moreMenuScreen));
        assertEquals(counts.get("numUnreadNewsItems").getAsInt(), badge(tabs, R.id.newsScreen));

        tabs.setSelectedItemId(R.id.newsScreen);
        assertEquals(R.id.newsScreen, host(main).getNavController().getCurrentDestination().getId());
        // News is not the start destination, so back returns to the timeline.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.timelineScreen, host(main).getNavController().getCurrentDestination().getId());
    }

    /** A network that tracks asks for consent; the answer is stored by the backend. */
    @Test
    public void asksForTrackingConsentOnce() throws Exception {
        TestSession.signIn("gus@example.org", "secret987", "Tide Studio");
        // Polls for a dialog that is showing. The cast assumes the consent prompt is an
        // AlertDialog.
        AlertDialog prompt = (AlertDialog) TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer must reach the backend as "accepted" on this user's record.
        TestSession.waitFor(() -> "accepted".equals(api("gus@example.org", "secret987", "networks/net-tide/users/u-gus").get("allowTrackingBehaviour").getAsString()));

    }

    /** Signed in, the user shows as online; log out from the more menu: session gone, launcher shown, refresh token revoked. */
    @Test
    public void logsOutFromTheMoreMenu() throws Exception {
        MainActivity main = TestSession.signIn("carla@example.org", "secret789", "Harbor Works");
        // Presence turns online asynchronously after sign-in.
        TestSession.waitFor(() -> "online".equals(api("carla@example.org", "secret789", "networks/net1/users/u3/presence").get("presenceStatus").getAsString()));
        SharedStorageUtils storage = VallelixApplication.getAppComponent().getSharedStorageUtils();
        // The refresh token is read before logout because logout clears it from storage.
        String refreshToken = storage.getValidRefreshToken();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        tabs.setSelectedItemId(R.id.moreMenuScreen);
        // The more-menu fragment and its view appear asynchronously. This returns null until the
        // nav host's primary fragment has a view holding the navigation menu.
        NavigationView menu = TestSession.waitFor(() -> {
            Fragment shown = host(main).getChildFragmentManager().getPrimaryNavigationFragment();
            return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.navigationView);
        });
        // performIdentifierAction runs the logout item's handler as if it were tapped.
        menu.getMenu().performIdentifierAction(R.id.drawer_logout, 0);

        assertEquals(LauncherActivity.class.getName(), TestSession.nextStarted(main).getComponent().getClassName());
        assertFalse(storage.isRefreshTokenValid());
        assertNull(storage.getNetworkEid());
        // The token URL is the second element of backend() with "token" appended.
        String token = TestApplication.backend()[1] + "token";
        // A refresh grant with the old token answers 400 once the token is revoked. This is polled
        // because revocation may come after the screen change.
        TestSession.waitFor(() -> http(token, "grant_type=refresh_token&refresh_token=" + refreshToken, null)[0].equals("400"));
    }

    private static NavHostFragment host(MainActivity main) {
        // The nav host whose controller the tests query for the current destination.
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainNavHostFragment);
    }

    private static int badge(BottomNavigationView tabs, int item) {
        BadgeDrawable badge = tabs.getBadge(item);
        // A tab without a badge counts as 0.
        return badge == null ? 0 : badge.getNumber();
    }

    // ---- plain HTTP to the backend replacement, to read back what it stored

    /** Sends a request (form body when form is non-null) and returns {status, body}. */
    public static String[] http(String url, String form, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            // Writing a body makes HttpURLConnection send a POST. Without a form the request stays
            // a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for status 400 and above, so the error stream is read instead.
            // A null stream gives an empty body.
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String[]{String.valueOf(c.getResponseCode()), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        } catch (java.io.IOException e) {
            // The IOException is rethrown as an AssertionError so the helper can be used inside
            // lambdas and fails the test.
            throw new AssertionError(e);
        }
    }

    /** Signs in over plain HTTP as the user and GETs the api path. */
    public static JsonObject api(String user, String password, String path) {
        try {
            // Fetches a token for the user through TestSession and reads the response as a JSON
            // object.
            return TestSession.call("GET", path, TestSession.token(user, password), null).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
