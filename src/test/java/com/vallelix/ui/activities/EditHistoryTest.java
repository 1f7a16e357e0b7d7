/*
 * Posts an update as one user, edits it over the raw API, then opens it as another user. The test
 * picks the edit-history option from the message options and checks that the history screen shows
 * both the first and the edited text.
 */
package com.vallelix.ui.activities;

import static com.vallelix.ui.activities.UpdateDetailTest.call;
import static com.vallelix.ui.activities.UpdateDetailTest.message;
import static com.vallelix.ui.activities.UpdateDetailTest.post;
import static com.vallelix.ui.activities.UpdateDetailTest.shows;
import static com.vallelix.ui.activities.UpdateDetailTest.token;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.options.message.MessageOptionsTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EditHistoryTest {

    /** Job 12: an edited update offers its edit history, which lists the first and the edited text (its plain text). */
    @Test
    public void showsTheVersionsOfAnEditedUpdate() throws Exception {
        String first = "Shift starts at six " + System.nanoTime();
        String eid = post("ben@example.org", "secret456", message("update", first, "recipient", "g1")).get("EID").getAsString();
        // One suffix goes into both the plain text and the markdown body, so the two can be
        // matched.
        long n = System.nanoTime();
        String edited = "Shift starts at seven " + n;
        // Harbor Works has the formatting editor: an edit sends only the markdown body.
        call("POST", "networks/net1/messages/" + eid, token("ben@example.org", "secret456"), "{\"markdownBody\": \"Shift starts at **seven** " + n + "\"}");

        UpdateDetailActivity detail = UpdateDetailTest.openUpdate("anna@example.org", "secret123", eid);
        // The detail screen must show the edited text before the options are used.
        shows(detail, edited);
        // choose opens the message options and picks the entry with this label. That starts the
        // history screen, whose intent is captured next.
        MessageOptionsTest.choose(detail, detail.getString(R.string.MESSAGE_SHOW_EDIT_HISTORY));
        Intent intent = TestSession.nextStarted(detail);
        assertEquals(EditHistoryActivity.class.getName(), intent.getComponent().getClassName());

        EditHistoryActivity history = TestSession.open(EditHistoryActivity.class, intent);
        shows(history, first);
        shows(history, edited);
    }
}
