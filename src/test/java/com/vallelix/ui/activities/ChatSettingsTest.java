/*
 * Tests for the group chat settings screen. groupChatSettings creates a chat with two other users
 * by sending a first message, opens the thread's options dialog in the Compose UI, and follows
 * "Chat info" to the settings activity. Every test starts from the screen it returns. The tests
 * rename the chat and add a participant, refuse a blank title, and change the avatar. Results are
 * checked on a reopened screen or directly on the backend.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.settings.ComposeTree;
import com.vallelix.feature.conversations.ConversationThreadTest;
import com.vallelix.feature.conversations.thread.ConversationThreadActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ChatSettingsTest {


    /** Starts a group chat with Ben and Carla by its first message and opens its settings from the thread's options. */
    static ChatSettingsActivity groupChatSettings(MainActivity main) {
        // The intent names the users u2 and u3. Sending the first message below is what creates
        // the chat.
        ConversationThreadActivity thread = TestSession.open(ConversationThreadActivity.class,
                ConversationThreadActivity.Companion.getConversationWithUsersIntent(main, List.of("u2", "u3")));
        View root = thread.getWindow().getDecorView();
        String text = "Hello both " + System.nanoTime();
        ConversationThreadTest.send(thread, text);
        // ComposeTree searches the Compose content under the decor view. Seeing the text confirms
        // the message was sent.
        TestSession.waitFor(() -> ComposeTree.find(root, text) != null);
        // The options button is found by its accessibility label, and the click is retried until
        // it succeeds.
        TestSession.waitFor(() -> ComposeTree.click(root, thread.getString(R.string.ACCESSIBILITY_OPTIONS_BUTTON)));
        // This yields null until a dialog exists, then the "Chat info" row inside the latest
        // dialog's window.
        View settings = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : TestSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Chat info"));
        settings.performClick();
        Intent open = TestSession.nextStarted(thread);
        assertEquals(ChatSettingsActivity.class.getName(), open.getComponent().getClassName());
        return TestSession.open(ChatSettingsActivity.class, open);
    }

    /** Job 30: a group chat's settings list its participants, rename it and add a participant. */
    @Test
    public void renamesAGroupChatAndAddsAParticipant() {
        // Every test starts from a relaunched main screen, whose activity serves as the context
        // for the thread intent.
        MainActivity main = MainScreen.relaunched();
        ChatSettingsActivity settings = groupChatSettings(main);
        View root = settings.getWindow().getDecorView();
        // A participant's name showing means the settings screen has loaded the participant list.
        MainScreen.shown(root, "Carla Diaz");

        // Edit mode reveals the title field. The lookup returns the field only once it is shown.
        shadowOf(settings).clickMenuItem(R.id.edit);
        String title = "Dock crew " + System.nanoTime();
        EditText edit = TestSession.waitFor(() -> settings.findViewById(R.id.titleEditText).isShown() ? (EditText) settings.findViewById(R.id.titleEditText) : null);
        edit.setText(title);
        shadowOf(settings).clickMenuItem(R.id.done);
        // Both conditions must hold: the title text matches the new title and the plain title view
        // is visible again, which means edit mode has ended.
        TestSession.waitFor(() -> title.equals(((TextView) settings.findViewById(R.id.titleTextView)).getText().toString())
                && settings.findViewById(R.id.titleTextView).isShown());

        settings.findViewById(R.id.addParticipantsLabel).performClick();
        // Adding participants starts the user picker for a result. startedForResult hands back
        // that request.
        ShadowActivity.IntentForResult pick = MainScreen.startedForResult(settings);
        SelectUsersActivity select = TestSession.open(SelectUsersActivity.class, pick.intent);
        MainScreen.click(select.getWindow().getDecorView(), "Dana Kim");
        // The Done item may be missing or disabled until a user is picked, so both states are
        // checked before the click.
        TestSession.waitFor(() -> ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done) != null
                && ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done).isEnabled());
        shadowOf(select).clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker was opened on its own, so its result reaches the settings screen only by
        // being handed back here.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        MainScreen.shown(root, "Dana Kim");

        // What the backend stored: the chat opened again shows the new title and four participants.
        ChatSettingsActivity again = TestSession.open(ChatSettingsActivity.class, settings.getIntent());
        MainScreen.shown(again.getWindow().getDecorView(), "Dana Kim");
        assertEquals(title, ((TextView) again.findViewById(R.id.titleTextView)).getText().toString());
        // Four participants are the signed-in user, the two users the chat started with, and the
        // one just added.
        assertEquals(again.getString(R.string.MESSAGE_INFO_GROUP_HEADER_SUBTITLE, 4),
                ((TextView) again.findViewById(R.id.participantsCountTextView)).getText().toString());
    }

    /** A blank title is refused with a message, and the chat stays in edit mode. */
    @Test
    public void refusesABlankTitle() {
        MainActivity main = MainScreen.relaunched();
        ChatSettingsActivity settings = groupChatSettings(main);
        MainScreen.shown(settings.getWindow().getDecorView(), "Carla Diaz");
        shadowOf(settings).clickMenuItem(R.id.edit);
        EditText edit = TestSession.waitFor(() -> settings.findViewById(R.id.titleEditText).isShown() ? (EditText) settings.findViewById(R.id.titleEditText) : null);
        // A whitespace-only title counts as blank.
        edit.setText("   ");
        shadowOf(settings).clickMenuItem(R.id.done);
        // Polls until the latest dialog is an AlertDialog and returns it.
        AlertDialog error = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(error.isShowing());
        assertTrue(TestSession.viewWithText(MainScreen.layout(error.getWindow().getDecorView()), settings.getString(R.string.ERROR_EMPTY_CONVERSATION_TITLE)) != null);
        // The title field is still shown, so the screen stayed in edit mode after the refusal.
        assertTrue(edit.isShown());
    }

    /** Job 30: a picture picked from the gallery and cropped becomes the group chat's avatar on the backend. */
    @Test
    public void changesTheAvatar() throws Exception {
        MainActivity main = MainScreen.relaunched();
        ChatSettingsActivity settings = groupChatSettings(main);
        // The CONVERSATION_ID extra names the chat on the backend.
        String chat = settings.getIntent().getStringExtra("CONVERSATION_ID");
        shadowOf(settings).clickMenuItem(R.id.edit);
        settings.findViewById(R.id.changeAvatarImageView).performClick();
        // pickImage returns the file that stands as the gallery pick.
        java.io.File image = MainScreen.pickImage(settings);
        com.vallelix.feature.settings.BackendHttp anna = com.vallelix.feature.settings.BackendHttp.as("anna@example.org", "secret123");
        // The upload is confirmed on the backend: once it completes, the chat's thumbnail URL
        // contains the picked file's name.
        TestSession.waitFor(() -> anna.get("networks/net1/conversations/" + chat).getAsJsonObject().get("iconThumbnailUrl").getAsString().contains(image.getName()));
    }
}
