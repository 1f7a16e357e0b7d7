/*
 * Tests timelines against the test backend. Messages are posted through its REST API with a user's
 * bearer token, then the signed-in app is driven and its RecyclerViews are laid out by hand until
 * rows with the expected text appear. The public static helpers shown, layout, refreshListener,
 * update, post and call are shared with other tests. Every posted text carries a nanoTime tag, so
 * rows left by other runs on the same backend don't match.
 */
package com.vallelix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.detail.EventDetailActivity;
import com.vallelix.feature.news.detail.NewsDetailActivity;
import com.vallelix.feature.poll.PollDetailActivity;
import com.vallelix.feature.user.profile.UserActivity;
import com.vallelix.ui.activities.GroupActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.UpdateDetailActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TimelineTest {

    /** Job 8: the network timeline shows the updates, loads the next page at its end, refreshes on a pull, opens an update. */
    @Test
    public void networkTimelineLoadsMoreRefreshesAndOpensAnUpdate() throws Exception {
        String tag = "tl" + System.nanoTime();
        // Fourteen updates posted by a second user into group g1 fill more than one page.
        for (int i = 0; i < 14; i++) post("ben@example.org", "secret456", update(tag + " post " + i, "g1"));
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        shown(list, tag + " post 7");
        // One page holds 10; the next page, loaded at the end, brings the first of these 14 updates (posted within the same second or so).
        TestSession.waitFor(() -> {
            // Scrolling to the last item asks for the next page. Each position is then walked one
            // by one, because only rows bound in the laid-out frame are child views that
            // viewWithText can find.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                layout(list);
                if (TestSession.viewWithText(list, tag + " post 0") != null) return true;
            }
            return false;
        });

        String late = tag + " late";
        post("ben@example.org", "secret456", update(late, "g1"));
        list.scrollToPosition(0);
        SwipeRefreshLayout pull = main.findViewById(R.id.pullToRefresh);
        // SwipeRefreshLayout keeps its listener in a private field. Calling it directly runs the
        // refresh without a touch gesture.
        refreshListener(pull).onRefresh();
        shown(list, late);

        View row = shown(list, tag + " post 7");
        while (row.getParent() != list) row = (View) row.getParent();
        // The matched text view was climbed up to the list's direct child, the row itself, whose
        // click opens the detail.
        row.performClick();
        Intent detail = TestSession.nextStarted(main);
        assertEquals(UpdateDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Group and user timelines hold only their own messages; a news item, an event and a poll open their own screens. */
    @Test
    public void groupAndUserTimelinesShowTheirMessagesAndOpenEachKind() throws Exception {
        String tag = "gt" + System.nanoTime();
        post("ben@example.org", "secret456", update(tag + " for everyone", "g1"));
        // Sent to user u3 rather than a group, so it must show on that user's timeline and not on
        // the group's.
        post("anna@example.org", "secret123", update(tag + " for Carla", "u3"));
        // News, event and poll bodies are written out as JSON here because update() only builds
        // the update type.
        post("ben@example.org", "secret456", "{\"messageType\": \"news\", \"recipient\": \"g1\", \"title\": \"" + tag + " news\", \"htmlBody\": \"<p>News</p>\"}");
        post("ben@example.org", "secret456", "{\"messageType\": \"event\", \"recipient\": \"g1\", \"title\": \"" + tag + " event\", \"body\": \"Drinks\", \"event\": "
                + "{\"start\": {\"timeZone\": \"UTC\", \"dateTime\": \"2030-06-18T16:00:00Z\"}, \"end\": {\"timeZone\": \"UTC\", \"dateTime\": \"2030-06-18T18:00:00Z\"}, \"allDay\": false}}");
        post("ben@example.org", "secret456", "{\"messageType\": \"poll\", \"recipient\": \"g1\", \"title\": \"" + tag + " poll\", \"body\": \"Pick\", \"answers\": [{\"title\": \"Yes\"}, {\"title\": \"No\"}]}");
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");

        GroupActivity group = TestSession.open(GroupActivity.class, GroupActivity.getStartIntent(main, "net1", "g1"));
        RecyclerView list = timelineList(group);
        shown(list, tag + " for everyone");
        assertNull(TestSession.viewWithText(list, tag + " for Carla"));
        // Each pair holds a title suffix and the activity that tapping its row must start.
        for (Object[] kind : new Object[][] {{"news", NewsDetailActivity.class}, {"event", EventDetailActivity.class}, {"poll", PollDetailActivity.class}}) {
            View row = shown(list, tag + " " + kind[0]);
            while (row.getParent() != list) row = (View) row.getParent();
            row.performClick();
            assertEquals(((Class<?>) kind[1]).getName(), TestSession.nextStarted(group).getComponent().getClassName());
        }

        UserActivity user = TestSession.open(UserActivity.class, UserActivity.getStartIntent(main, "net1", "u3"));
        RecyclerView userList = timelineList(user);
        shown(userList, tag + " for Carla");
        assertNull(TestSession.viewWithText(userList, tag + " for everyone"));
    }

    /**
     * Polls the activity's top-level fragments for a TimelineFragment whose view exists and
     * returns its list; while none is found, the lambda returns null and the wait goes on.
     */
    private static RecyclerView timelineList(androidx.fragment.app.FragmentActivity activity) {
        return TestSession.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimelineFragment && f.getView() != null)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recyclerView)).findFirst().orElse(null));
    }

    /** Lays the list out and waits until a row shows the text. */
    public static View shown(RecyclerView list, String text) {
        // The list is laid out again on every poll, because rows the adapter adds become child
        // views only after a layout pass.
        return TestSession.waitFor(() -> {
            layout(list);
            return TestSession.viewWithText(list, text);
        });
    }

    /**
     * Forces an exact 1080 by 1920 pixel measure and layout. This makes a RecyclerView bind the
     * rows that fit in that frame without a real window.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // The private field name must match the one in SwipeRefreshLayout. getDeclaredField throws
        // if it doesn't, and the field is null if no listener was set.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /**
     * Gson escapes the body, so any text is safe to pass here, unlike in the hand-built JSON
     * strings.
     */
    public static String update(String body, String recipient) {
        JsonObject o = new JsonObject();
        o.addProperty("messageType", "update");
        o.addProperty("body", body);
        o.addProperty("recipient", recipient);
        return o.toString();
    }

    /** Posts a message to Harbor Works as the user, through the backend's API; returns the stored message. */
    public static JsonObject post(String login, String password, String json) throws IOException {
        // Always posts to network net1, getting the user's token through TestSession.token on each
        // call.
        return call("POST", "networks/net1/messages", TestSession.token(login, password), json);
    }

    /** One API call with the bearer token; returns the JSON answer (null when empty). */
    public static JsonObject call(String method, String path, String token, String json) throws IOException {
        com.google.gson.JsonElement answer = TestSession.call(method, path, token, json);
        // An answer that is JSON but not an object makes getAsJsonObject throw.
        return answer == null ? null : answer.getAsJsonObject();
    }
}
