package com.vallelix.feature.compose.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.VideoActivity;
import com.vallelix.ui.fragments.TimelineTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposeMessageTest {

    /**
     * Job 9: from the timeline's compose button, an update with a mention and three files (one a video) is posted to the network
     * (Meadow Labs: its plain editor keeps mentions; Harbor Works uses the formatting editor).
     */
    @Test
    public void postsAnUpdateWithAMentionAndAnAttachment() throws Exception {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Meadow Labs");
        ComposeMessageActivity compose = openComposer(main);
        View send = compose.findViewById(R.id.sendImageButton);
        EditText body = compose.findViewById(R.id.bodyEditText);
        // An empty draft cannot be sent.
        assertFalse(send.isEnabled());

        String tag = "compose" + System.nanoTime();
        // The "@Jo" text brings up mention suggestions.
        body.setText("Shift swap " + tag + " with @Jo");
        RecyclerView mentions = compose.findViewById(R.id.mentionsRecyclerView);
        View jo = TimelineTest.shown(mentions, "Jo Lindqvist");
        while (jo.getParent() != mentions) jo = (View) jo.getParent();
        jo.performClick();
        // Picking a suggestion replaces "@Jo" with the full name and a trailing space.
        assertEquals("Shift swap " + tag + " with Jo Lindqvist ", body.getText().toString());

        // Three files with distinct contents. The .mp4 one is the video checked later on the
        // timeline.
        File folder = Files.createTempDirectory("attachments").toFile();
        for (String name : new String[] {"roster.pdf", "rota.pdf", "welcome.mp4"}) {
            File file = new File(folder, name);
            Files.writeString(file.toPath(), "content of " + name);
            attachFile(compose, R.id.action_add_file, file);
        }

        RecyclerView attachments = compose.findViewById(R.id.attachmentsRecyclerView);
        TestSession.waitFor(() -> { // a tile for each file, the last uploaded (no progress, can be removed)
            TimelineTest.layout(attachments);
            return attachments.getChildCount() == 3 && attachments.getChildAt(2).findViewById(R.id.itemProgressBar).getVisibility() != View.VISIBLE
                    && attachments.getChildAt(2).findViewById(R.id.itemRemoveButton).getVisibility() == View.VISIBLE;
        });
        // 96 dp in pixels. For example, at density 2.0 that is 96 × 2.0 = 192 px, and each of the
        // three tiles must have that width.
        int tile = Math.round(96 * compose.getResources().getDisplayMetrics().density); // a file without a preview keeps the tile's size
        for (int i = 0; i < 3; i++) assertEquals(tile, attachments.getChildAt(i).getWidth());
        TestSession.waitFor(send::isEnabled);
        send.performClick();
        TestSession.waitFor(compose::isFinishing);
        // The screen closes with RESULT_OK after a successful send.
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());

        JsonObject posted = null;
        // Only the newest 20 timeline messages are scanned. The unique tag picks out this post,
        // and if several match, the last one scanned is kept.
        for (JsonElement m : TestSession.call("GET", "networks/net2/timeline?limit=20", TestSession.token("anna@example.org", "secret123"), null)
                .getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("messages")) {
            if (String.valueOf(m.getAsJsonObject().get("body")).contains(tag)) posted = m.getAsJsonObject();
        }
        assertEquals("update", posted.get("messageType").getAsString());
        JsonArray mentioned = posted.getAsJsonArray("mentions");
        assertEquals(1, mentioned.size());
        // The single mention refers to Jo's user id.
        assertTrue(mentioned.get(0).toString().contains("u-jo2"));
        assertEquals(3, posted.get("numAttachments").getAsInt());
        assertTrue(posted.getAsJsonObject("_embedded").toString().contains("roster.pdf"));

        // On the timeline (job 8) the video is shown as one (after the two files) and plays on a tap.
        TimelineTest.refreshListener(main.findViewById(R.id.pullToRefresh)).onRefresh();
        View row = TimelineTest.shown(main.findViewById(R.id.recyclerView), tag);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ViewGroup embeds = row.findViewById(R.id.messageEmbedView);
        TestSession.waitFor(() -> embeds.getChildCount() == 3);
        embeds.getChildAt(2).performClick();
        assertEquals(VideoActivity.class.getName(), TestSession.nextStarted(main).getComponent().getClassName());
    }

    /** The draft can only be sent with some text (blank does not count) or an attachment. */
    @Test
    public void blankTextCannotBeSent() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposeMessageActivity compose = openComposer(main);
        View send = compose.findViewById(R.id.sendImageButton);
        EditText body = compose.findViewById(R.id.bodyEditText);
        body.setText("   ");
        // One pass of pending work runs before the check. Send is already disabled before the
        // blank text, so waiting for that state would prove nothing.
        TestSession.waitFor(() -> true);
        assertFalse(send.isEnabled());
        body.setText("Now with words");
        TestSession.waitFor(send::isEnabled);
        // Clearing the text disables send again.
        body.setText("");
        TestSession.waitFor(() -> !send.isEnabled());
    }

    /** A file picked as an image that is no image is refused with a notice and not kept as an attachment. */
    @Test
    public void nonImagePickedAsImageIsRefused() throws Exception {
        ComposeMessageActivity compose = openComposer(TestSession.signIn("anna@example.org", "secret123", "Harbor Works"));
        File file = Files.createTempFile("minutes", ".pdf").toFile();
        // The file holds PDF text, not image data, yet it is picked through the image action.
        Files.writeString(file.toPath(), "%PDF-1.4 minutes");
        attachFile(compose, R.id.action_add_image, file);
        // The refusal is shown as a toast with the attach-error string.
        TestSession.waitFor(() -> compose.getString(R.string.ERROR_ATTACHING_FILE).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView attachments = compose.findViewById(R.id.attachmentsRecyclerView);
        TestSession.waitFor(() -> attachments.getAdapter().getItemCount() == 0);
        // With no attachment kept and no text, send stays disabled.
        assertFalse(compose.findViewById(R.id.sendImageButton).isEnabled());
    }

    /** Picks the file through the attach menu's item and the system chooser. */
    private static void attachFile(ComposeMessageActivity compose, int menuItem, File file) throws Exception {
        // The attach button is pressed first, as a user would before choosing a menu item.
        compose.findViewById(R.id.attachImageButton).performClick();
        // The attach menu is AppCompat's PopupMenu, which Robolectric cannot reach: its item is picked directly.
        java.lang.reflect.Method pick = ComposeMessageActivity.class.getDeclaredMethod("onAttachmentMenuItem", int.class);
        // setAccessible lets the reflective call through whatever visibility the method has.
        pick.setAccessible(true);
        pick.invoke(compose, menuItem);
        Intent chooser = TestSession.nextStarted(compose);
        // The chooser returns a file URI the way a system picker would.
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the timeline's compose button and its "update" entry, and opens the screen that asks for. */
    static ComposeMessageActivity openComposer(MainActivity main) {
        // The update entry is waited for before the compose button is expanded, then tapped. The
        // screen it starts must be the composer.
        View update = TestSession.waitFor(() -> main.findViewById(R.id.fab_update));
        main.findViewById(R.id.fab_add).performClick();
        update.performClick();
        Intent intent = TestSession.nextStarted(main);
        assertEquals(ComposeMessageActivity.class.getName(), intent.getComponent().getClassName());
        return TestSession.open(ComposeMessageActivity.class, intent);
    }
}
