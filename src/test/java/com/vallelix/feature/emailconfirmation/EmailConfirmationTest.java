/*
 * Robolectric test of e-mail confirmation for a user who signs in as "erik" without an address.
 * The network screen forwards to the confirmation screen, where send is enabled only for a valid
 * address. Refreshing before the mail's link is followed must leave the timeline button absent.
 * Opening the link over plain HTTP confirms the address, after which refresh shows the button, the
 * login name, and leads to MainActivity.
 */
package com.vallelix.feature.emailconfirmation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.MainScreenTest;
import com.vallelix.ui.activities.SelectNetworkActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EmailConfirmationTest {

    /** Job 5: a user without an e-mail address enters one, follows the mail's link, and goes on to the timeline. */
    @Test
    public void confirmsTheEmailAddress() throws Exception {
        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.signIn("erik", "secret654"));
        Intent confirm = TestSession.nextStarted(select);
        assertEquals(EmailConfirmationActivity.class.getName(), confirm.getComponent().getClassName());

        EmailConfirmationActivity screen = TestSession.open(EmailConfirmationActivity.class, confirm);
        EditText email = screen.findViewById(R.id.emailEditText);
        View send = screen.findViewById(R.id.confirmEmailButton);
        // An address without "@" must leave send disabled.
        email.setText("erik.example.org");
        TestSession.waitFor(() -> !send.isEnabled());
        email.setText("erik@example.org");
        TestSession.waitFor(send::isEnabled);
        send.performClick();

        View refresh = TestSession.waitFor(() -> screen.findViewById(R.id.refreshButton));
        refresh.performClick();
        // Refresh gets two seconds, so a late reply would have had time to add the timeline button
        // before its absence is asserted.
        long until = System.currentTimeMillis() + 2000;
        TestSession.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(null, screen.findViewById(R.id.goToTimelineButton));

        // The user opens the link in the confirmation mail.
        String link = TestApplication.backend()[0] + "confirm-email?address=erik@example.org";
        // http returns the status code as the first element; 200 means the link was accepted and
        // the address confirmed.
        assertEquals("200", MainScreenTest.http(link, null, null)[0]);
        refresh.performClick();
        View next = TestSession.waitFor(() -> screen.findViewById(R.id.goToTimelineButton));
        TestSession.waitFor(() -> TestSession.viewWithText(screen.getWindow().getDecorView(), "You log in with erik.") != null);
        next.performClick();
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(screen).getComponent().getClassName());
    }
}
