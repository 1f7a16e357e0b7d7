/*
 * Drives the news compose screen through creating, covering, sending and editing a news item, and
 * through its send rules and leave confirmation. The first test fills in text, picks a generated
 * PNG through the gallery option of a fragment opened by the cover button, and returns the same
 * file as the crop result. It then waits for the view model's draft to hold an uploaded header id,
 * sends, finds the news on the backend by a unique title, and reopens it in edit mode to change
 * that title. sendEnabled reads the toolbar's send item and is the shared check for whether the
 * screen allows sending.
 */
package com.vallelix.feature.compose.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.ui.activities.ImageCropperActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposeNewsTest {

    /** Job 18: news is composed with a picked and cropped cover image and published; editing it changes its title. */
    @Test
    public void composeWithCoverAndEdit() throws Exception {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // nanoTime makes the title unique, so the later backend search cannot match news stored by
        // an earlier run.
        String title = "Harbor open day " + System.nanoTime();
        ComposeNewsActivity compose = TestSession.open(ComposeNewsActivity.class, ComposeNewsActivity.Companion.newNewsIntent(main, "net1", null, false));
        // A new-news intent must show the compose title in the toolbar.
        assertEquals(compose.getString(R.string.NEWS_COMPOSE_TITLE), ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.toolbar)).getTitle().toString());
        // The screen shows its default recipient once the draft is loaded; the user types after that.
        TestSession.waitFor(() -> "Everyone".contentEquals(((android.widget.TextView) compose.findViewById(R.id.recipientSelectionButton)).getText()));
        ((EditText) compose.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) compose.findViewById(R.id.bodyEditText)).setText("Bring the family on Saturday.");

        // The cover button opens a fragment with image source options; the next step searches
        // every fragment's view for the gallery option and clicks it once it has been found.
        compose.findViewById(R.id.coverImageButton).performClick();
        TestSession.waitFor(() -> compose.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getView() == null ? null : (android.view.View) f.getView().findViewById(R.id.pickFromGalleryOption))
                .filter(v -> v != null).findFirst().orElse(null)).performClick();
        Intent pick = TestSession.nextStarted(compose);
        // Choosing the gallery starts a GET_CONTENT request; its result is returned with the file
        // URI of a locally written PNG.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.fromFile(png(compose));
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // A picked image goes on to the cropper, whose result is returned with the same URI, so no
        // real cropping runs.
        Intent crop = TestSession.nextStarted(compose);
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(compose).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(image));

        TestSession.waitFor(() -> sendEnabled(compose));
        // Send stays enabled while the cover uploads (the screen shows the local image); wait until the draft holds the uploaded cover.
        ComposeNewsViewModel vm = new androidx.lifecycle.ViewModelProvider(compose).get(ComposeNewsViewModel.class);
        // ViewModelProvider on the same activity returns the instance the screen already uses; a
        // non-null header EID in its draft means the cover upload has finished.
        TestSession.waitFor(() -> vm.getUiState().getValue().getNews().getHeaderEid() != null);
        shadowOf(compose).clickMenuItem(R.id.send);
        TestSession.waitFor(compose::isFinishing);
        // find declares checked exceptions, so they are wrapped for the lambda; a null result
        // keeps waitFor polling until the sent news shows up.
        JsonObject news = TestSession.waitFor(() -> { try { return find(title); } catch (Exception e) { throw new AssertionError(e); } });
        // The stored cover is accepted under either field name.
        assertTrue(news.has("headerBackground") || news.has("headerBackgroundUrl"));

        String eid = news.get("EID").getAsString();
        // Edit mode loads the stored item by its EID, and the title field fills only after that
        // load, so the test waits for it before changing it.
        ComposeNewsActivity edit = TestSession.open(ComposeNewsActivity.class, ComposeNewsActivity.Companion.editNewsIntent(main, "net1", eid, null, false));
        EditText titleView = edit.findViewById(R.id.titleEditText);
        TestSession.waitFor(() -> titleView.getText().toString().equals(title));
        titleView.setText(title + " (moved)");
        shadowOf(edit).clickMenuItem(R.id.send);
        TestSession.waitFor(edit::isFinishing);
        // The edited title is read back from the server to confirm that the send updated the
        // stored item.
        assertEquals(title + " (moved)", Backend.get("networks/net1/messages/" + eid).getAsJsonObject().get("title").getAsString());
    }

    /** Rules: news needs a title and a recipient before it can be sent; leaving a draft with text asks before discarding it. */
    @Test
    public void titleAndRecipientAreRequiredAndLeavingAsks() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposeNewsActivity compose = TestSession.open(ComposeNewsActivity.class, ComposeNewsActivity.Companion.newNewsIntent(main, "net1", null, false));
        android.widget.TextView recipient = compose.findViewById(R.id.recipientSelectionButton);
        TestSession.waitFor(() -> "Everyone".contentEquals(recipient.getText()));
        EditText title = compose.findViewById(R.id.titleEditText);
        title.setText("Titled " + System.nanoTime());
        TestSession.waitFor(() -> sendEnabled(compose));
        // A title made only of a space counts as empty, so send turns off; a real title turns it
        // back on.
        title.setText(" ");
        TestSession.waitFor(() -> !sendEnabled(compose));
        title.setText("Titled again");
        TestSession.waitFor(() -> sendEnabled(compose));

        // After the recipient button is tapped, the screen must show the no-recipient text, and
        // send must be disabled even though a title is present.
        recipient.performClick();
        android.widget.TextView noRecipient = compose.findViewById(R.id.recipientSelectionTextView);
        TestSession.waitFor(() -> compose.getString(R.string.COMPOSE_NO_RECIPIENT_SELECTED).contentEquals(noRecipient.getText()) && !sendEnabled(compose));

        // Going back from a draft with text must open a dialog and leave the screen running.
        compose.getOnBackPressedDispatcher().onBackPressed();
        android.app.Dialog dialog = TestSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing() && !compose.isFinishing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSession.waitFor(compose::isFinishing);
    }

    /** The send item of the screen's toolbar menu is enabled (the screen allows sending). */
    private static boolean sendEnabled(ComposeNewsActivity compose) {
        // A menu that has not been inflated yet yields null, which counts as not enabled.
        android.view.MenuItem send = ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send);
        return send != null && send.isEnabled();
    }

    /**
     * Writes a 40 by 20 ARGB PNG at full quality into the cache directory under a fixed name and
     * returns the file, so each call overwrites the last one.
     */
    private static File png(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static JsonObject find(String title) throws Exception {
        // Entries without a title are skipped, so a missing field cannot throw during the
        // comparison.
        for (JsonElement m : Backend.get("networks/net1/messages?type=news&limit=0").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            if (o.has("title") && title.equals(o.get("title").getAsString())) return o;
        }
        // Returns null when no news carries the title yet, so the caller's waitFor tries again.
        return null;
    }
}
