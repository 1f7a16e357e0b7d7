/*
 * Robolectric test for the chats tab and for starting a new chat. The expected last-message text
 * is fetched from the API first, because other tests keep sending to c1 and change it. The
 * floating button starts SelectUsersActivity for a result; the test opens it, picks Carla Diaz,
 * taps done, and feeds the result back to the main screen. The main screen must then start
 * ConversationThreadActivity with the picked user EIDs.
 */
package com.vallelix.feature.conversations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.ComposeTree;
import com.vallelix.feature.conversations.thread.ConversationThreadActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.SelectUsersActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ConversationsListTest {


    /** Job 28: the chats tab lists the user's conversations; its button starts a chat with the users picked. */
    @Test
    public void listsConversationsAndStartsANewChat() throws Exception {
        // Selecting the tab item switches the bottom navigation to the chats list.
        MainActivity main = MainScreen.open();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.conversationListScreen);
        View root = main.getWindow().getDecorView();
        String last = TestSession.call("GET", "networks/net1/conversations/c1", TestSession.token("anna@example.org", "secret123"), null)
                .getAsJsonObject().getAsJsonObject("_embedded").getAsJsonObject("lastMessage").get("body").getAsString();
        TestSession.waitFor(() -> ComposeTree.find(root, "Ben Okafor") != null && ComposeTree.find(root, last) != null);

        main.findViewById(R.id.fab_conversation).performClick();
        // startedForResult skips plain starts (request code -1), so only the picker launched for a
        // result is returned.
        ShadowActivity.IntentForResult pick = MainScreen.startedForResult(main);
        assertEquals(SelectUsersActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectUsersActivity select = TestSession.open(SelectUsersActivity.class, pick.intent);
        MainScreen.click(select.findViewById(R.id.allUsersRecycler), "Carla Diaz");
        // The done item may be missing or disabled until a user is picked, so both states are
        // waited for.
        TestSession.waitFor(() -> ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done) != null
                && ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done).isEnabled());
        shadowOf(select).clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The picker's result is handed back under its own intent, as the system would deliver it,
        // and the main screen reacts by starting the thread.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent thread = TestSession.nextStarted(main);
        assertEquals(ConversationThreadActivity.class.getName(), thread.getComponent().getClassName());
        // Only Carla Diaz was picked, so the list holds exactly u3.
        List<String> eids = thread.getStringArrayListExtra("user_eids");
        assertEquals(List.of("u3"), eids);
    }
}
