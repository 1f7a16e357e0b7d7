package com.vallelix.feature.compose.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposeMessageTest {

    /** The draft can only be sent with some text (blank does not count) or an attachment. */
    @Test
    public void blankTextCannotBeSent() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposeMessageActivity compose = openComposer(main);
        View send = compose.findViewById(R.id.sendImageButton);
        EditText body = compose.findViewById(R.id.bodyEditText);
        body.setText("   ");
        TestSession.waitFor(() -> true);
        assertFalse(send.isEnabled());
        body.setText("Now with words");
        TestSession.waitFor(send::isEnabled);
        body.setText("");
        TestSession.waitFor(() -> !send.isEnabled());
    }

    /** Taps the timeline's compose button and its "update" entry, and opens the screen that asks for. */
    static ComposeMessageActivity openComposer(MainActivity main) {
        View update = TestSession.waitFor(() -> main.findViewById(R.id.fab_update));
        main.findViewById(R.id.fab_add).performClick();
        update.performClick();
        Intent intent = TestSession.nextStarted(main);
        assertEquals(ComposeMessageActivity.class.getName(), intent.getComponent().getClassName());
        return TestSession.open(ComposeMessageActivity.class, intent);
    }
}
