/*
 * Tests the Tasks screen of the more menu and holds helpers that ComposeTaskTest shares. Tasks are
 * created and read straight through Backend calls on network net1. The UI is checked by laying out
 * the whole window by hand and searching it for visible text. openTasks opens the screen and waits
 * for a text, row climbs from a title to its task row, rowOption taps an entry in a row's options
 * sheet, and find searches fragments through nested managers. Backend errors in the lookups are
 * rethrown as AssertionError, so callers and their lambdas need not handle checked exceptions.
 */
package com.vallelix.ui.fragments.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TasksTest {

    /**
     * Reads one task by its EID. Any error becomes an AssertionError that fails the test.
     */
    static JsonObject stored(String eid) {
        try {
            return Backend.get("networks/net1/tasks/" + eid).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The task with the title as the backend lists it to anna, or null. */
    public static JsonObject taskTitled(String title) {
        try {
            // limit=1000 asks for the tasks in one answer. They sit under _embedded.messages, and
            // the first task whose title matches exactly is returned.
            for (JsonElement e : Backend.get("networks/net1/tasks?limit=1000").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("messages")) {
                if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an individual task by anna for anna (u1) and returns its EID. */
    static String newTask(String title) throws Exception {
        return newTask(title, "u1");
    }

    /** Creates an individual task by anna for the user and returns its EID. */
    static String newTask(String title, String assignee) throws Exception {
        // The title is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        JsonObject created = Backend.send("POST", "networks/net1/tasks", "{\"messageType\":\"task\",\"taskType\":\"individual\",\"title\":\""
                + title + "\",\"recipients\":[\"" + assignee + "\"]}").getAsJsonObject();
        // The created task is read from a data wrapper when the answer has one, else from the
        // answer itself.
        return (created.has("data") ? created.getAsJsonObject("data") : created).get("EID").getAsString();
    }

    /** Lays the screen out and finds the view showing the text. */
    public static View shown(MoreMenuNavigationActivity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 layout pass places views added since the last pass before they are
        // searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View found = TestSession.viewWithText(root, text);
        // isShown is false when the view or any ancestor is not visible, so text inside a hidden
        // view counts as not found.
        return found != null && found.isShown() ? found : null;
    }

    /** Whether a task row shows the title. */
    public static boolean listed(MoreMenuNavigationActivity activity, String title) {
        // Called only for its layout pass; the returned view is ignored.
        shown(activity, title);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Only a visible titleTextView counts, so the same text elsewhere, for example in a detail
        // view, does not make the task listed.
        for (View v : found) if (v.getId() == R.id.titleTextView && v.isShown()) return true;
        return false;
    }

    public static MoreMenuNavigationActivity openTasks(String title) {
        MoreMenuNavigationActivity tasks = com.vallelix.feature.moremenu.MoreMenuTest.openEntry("Tasks", MoreMenuNavigationActivity.class);
        // Returns only once the text is on screen, so callers start with the list loaded.
        TestSession.waitFor(() -> shown(tasks, title));
        return tasks;
    }

    /**
     * Climbs from the title to the first ancestor that holds a taskMoreIcon, which is taken as the
     * task row.
     */
    static View row(View title) {
        View row = title;
        while (row.findViewById(R.id.taskMoreIcon) == null) row = (View) row.getParent();
        return row;
    }

    /** Job 25: my tasks list the task; its detail opens; ticking it done is stored. */
    @Test
    public void openTaskAndMarkDone() throws Exception {
        String title = "Task done " + System.nanoTime();
        String eid = newTask(title);
        // A split task for Logistics, a group of two, is listed beside it.
        String split = "Split task " + System.nanoTime();
        // g2 is a group, and the split task assigned to it must be listed too.
        Backend.send("POST", "networks/net1/tasks", "{\"messageType\":\"task\",\"taskType\":\"split\",\"title\":\"" + split + "\",\"recipients\":[\"g2\"]}");
        MoreMenuNavigationActivity tasks = openTasks(title);
        // The tab title ends with a count in brackets, so only its prefix is searched.
        assertTrue(shown(tasks, "My tasks (") != null);
        TestSession.waitFor(() -> listed(tasks, split));

        row(shown(tasks, title)).performClick();
        TextView detailTitle = TestSession.waitFor(() -> (TextView) tasks.findViewById(R.id.taskTitleTextView));
        TestSession.waitFor(() -> title.contentEquals(detailTitle.getText()));
        View status = tasks.findViewById(R.id.taskStatusCheckBox);
        // The checkbox is clicked only once it is enabled, after the detail has loaded.
        TestSession.waitFor(status::isEnabled);
        status.performClick();
        // The backend's completed field must turn true.
        TestSession.waitFor(() -> stored(eid).get("completed").getAsBoolean());
    }

    /** A task anna gave Ben is counted and listed under "Other tasks", not under her own. */
    @Test
    public void othersTasksTab() throws Exception {
        String title = "Task for Ben " + System.nanoTime();
        // u2 is another user, so the task counts among the creator's other tasks.
        newTask(title, "u2");
        MoreMenuNavigationActivity tasks = openTasks("Other tasks (");
        com.google.android.material.tabs.TabLayout tabs = tasks.findViewById(R.id.tabLayout);
        // The second tab must show a positive count, for example "Other tasks (3)". A zero, a
        // leading zero or a missing count fails the pattern.
        assertTrue(String.valueOf(tabs.getTabAt(1).getText()).matches("Other tasks \\([1-9][0-9]*\\)"));
        tabs.getTabAt(1).view.performClick();
        TestSession.waitFor(() -> listed(tasks, title));
        View list = shown(tasks, title);
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (View) list.getParent();
        // Each list's tag holds its collection type, so climbing from the row to its RecyclerView
        // tells which tab the row belongs to.
        assertEquals(TasksListFragment.TasksCollectionType.OTHER, list.getTag());
    }

    /** Deleting a task from its row (after confirming) removes it; the snackbar's undo brings it back. */
    @Test
    public void deleteAndUndo() throws Exception {
        String title = "Task deleted " + System.nanoTime();
        newTask(title);
        MoreMenuNavigationActivity tasks = openTasks(title);

        rowOption(tasks, title, "Remove task");
        // Confirm each question asked (the options sheet's, then the task screen's) until the undo snackbar shows.
        View undo = TestSession.waitFor(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Returns null until the Undo action shows, so each poll confirms any dialog still
            // open.
            return shown(tasks, "Undo");
        });
        TestSession.waitFor(() -> !listed(tasks, title));
        // After removal, the backend no longer lists the task.
        assertNull(taskTitled(title));

        // Undo must restore the task both in the backend and in the list.
        undo.performClick();
        TestSession.waitFor(() -> taskTitled(title) != null);
        TestSession.waitFor(() -> listed(tasks, title));
    }

    /** Opens the options sheet of the task's row and taps the option. */
    static void rowOption(MoreMenuNavigationActivity tasks, String title, String option) {
        row(shown(tasks, title)).findViewById(R.id.taskMoreIcon).performClick();
        com.vallelix.feature.options.message.MessageOptionsFragment sheet = TestSession.waitFor(() -> find(tasks.getSupportFragmentManager(), com.vallelix.feature.options.message.MessageOptionsFragment.class));
        // The options list is taken as the first RecyclerView found in the sheet's view.
        androidx.recyclerview.widget.RecyclerView options = TestSession.waitFor(() -> (androidx.recyclerview.widget.RecyclerView) firstList(sheet.getView()));
        View item = TestSession.waitFor(() -> {
            options.measure(0, 0);
            options.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(options, option);
        });
        while (item.getParent() != options) item = (View) item.getParent();
        // Clicks the option row, the list's direct child, rather than the label inside it.
        item.performClick();
    }

    /** The first fragment of the type with a view, searched through nested fragment managers. */
    public static <T extends androidx.fragment.app.Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            // A matching fragment without a view is passed over, but its children are still
            // searched.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // Depth-first: a fragment's children are searched before its later siblings.
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static View firstList(View root) {
        // Depth-first in child order. It returns the root itself when that is a RecyclerView, and
        // null for a leaf view.
        if (root instanceof androidx.recyclerview.widget.RecyclerView) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = firstList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
