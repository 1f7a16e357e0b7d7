/*
 * Drives the platform announcement banner on a signed-in user's main screen by posting
 * announcements to the backend and reading the banner's text and buttons. announceUntil keeps
 * posting the same JSON until the banner's visibility and text match the wanted state, so the
 * tests do not rely on when the app's socket subscribes. Each announcement gets a fresh id built
 * from System.nanoTime, and a post with null id and type is expected to take the banner away.
 */
package com.vallelix.viewmodel.platformannouncement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.fragments.TimelineTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlatformAnnouncementTest {

    /** Job 16: a planned maintenance the platform announces shows on the network timeline; its link opens; it can be dismissed. */
    @Test
    public void plannedMaintenanceBannerOpensItsLinkAndIsDismissed() throws Exception {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        View banner = main.findViewById(R.id.layoutPlatformAnnouncementBanner);
        // A date in 2030 keeps the maintenance in the future, so it is shown as planned, with its
        // link button and a dismiss button.
        announceUntil(banner, "{\"id\": \"pa" + System.nanoTime() + "\", \"type\": \"maintenance\", \"linkUrl\": \"https://status.example.org/\","
                + " \"messageParameters\": {\"date\": \"2030-01-15T22:00:00Z\"}}", true);
        String text = ((TextView) main.findViewById(R.id.announcementTextView)).getText().toString();
        // The banner text is passed as the assert message, so a failure reports what the banner
        // actually said.
        assertTrue(text, text.startsWith("Maintenance is planned for ") && text.contains("2030"));

        main.findViewById(R.id.openAnnouncementUrlButton).performClick();
        Intent link = TestSession.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://status.example.org/", link.getDataString());

        main.findViewById(R.id.dismissAnnouncementButton).performClick();
        TestSession.waitFor(() -> banner.getVisibility() != View.VISIBLE);
    }

    /** A maintenance whose time has come is shown as ongoing and cannot be dismissed; an outage then shows as one; when the platform ends it, the banner goes. */
    @Test
    public void ongoingMaintenanceStaysUntilThePlatformEndsIt() throws Exception {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        View banner = main.findViewById(R.id.layoutPlatformAnnouncementBanner);
        // A 2020 date lies in the past, so the same maintenance kind is expected as ongoing; with
        // linkUrl null, no open button should show either.
        announceUntil(banner, "{\"id\": \"pa" + System.nanoTime() + "\", \"type\": \"maintenance\", \"linkUrl\": null,"
                + " \"messageParameters\": {\"date\": \"2020-01-15T22:00:00Z\"}}", true);
        assertEquals(main.getString(R.string.PLATFORM_ANNOUNCEMENT_ONGOING_MAINTENANCE),
                ((TextView) main.findViewById(R.id.announcementTextView)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.dismissAnnouncementButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.openAnnouncementUrlButton).getVisibility());

        // Posted once, without the retry of announceUntil; the wait on the next line gives the app
        // time to switch to the outage text.
        TimelineTest.call("POST", "platform-announcements", TestSession.token("anna@example.org", "secret123"), "{\"id\": \"pa" + System.nanoTime() + "\", \"type\": \"outage\"}");
        TestSession.waitFor(() -> main.getString(R.string.PLATFORM_ANNOUNCEMENT_OUTAGE).contentEquals(((TextView) main.findViewById(R.id.announcementTextView)).getText()));
        // Null id and type stand for the platform ending the announcement; waiting for false is
        // met once the banner is hidden or its text is empty.
        announceUntil(banner, "{\"id\": null, \"type\": null}", false);
    }

    /** Publishes the announcement as the platform does until the banner shows (or goes): the app subscribes once its socket is up. */
    private static void announceUntil(View banner, String json, boolean visible) throws IOException {
        TextView text = banner.findViewById(R.id.announcementTextView);
        String token = TestSession.token("anna@example.org", "secret123");
        TestSession.waitFor(() -> {
            try {
                TimelineTest.call("POST", "platform-announcements", token, json);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Every evaluation of this lambda posts the JSON again before checking, and the check
            // compares the wanted state with visible-and-non-empty, so a hidden banner and a
            // visible empty one both count as gone.
            return (banner.getVisibility() == View.VISIBLE && text.length() > 0) == visible;
        });
    }
}
