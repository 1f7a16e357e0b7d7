/*
 * Robolectric tests that create tasks on the test backend, open the task list, change the sort or
 * due-date filter through the options screens, and check which tasks the list shows and in what
 * order. The task helper posts each task before the screen opens. Every title carries a nanoTime
 * suffix, so tasks left on the shared backend by other runs cannot satisfy the list checks. Each
 * test confirms its choice with Done and then polls, because the list reloads asynchronously.
 */
package com.vallelix.feature.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.tasks.duedate.TaskDueDateFilterListFragment;
import com.vallelix.feature.tasks.sorting.TaskSortFilterOptionsFragment;
import com.vallelix.ui.fragments.tasks.TasksTest;
import com.vallelix.ui.fragments.tasks.TasksFragment;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TaskSortFilterTest {

    /**
     * Posts one individual task for recipient u1 in network net1 and returns the backend's reply
     * as text, which the tests ignore. The title and date are spliced into the JSON unescaped, so
     * they must hold no double quote or backslash.
     */
    private static String task(String title, String dueDate) throws Exception {
        // A null date leaves the dueDate field out entirely, which gives a task with no due date.
        // Otherwise the field starts with a comma so it follows the recipients array.
        String due = dueDate == null ? "" : ",\"dueDate\":\"" + dueDate + "\"";
        return Backend.send("POST", "networks/net1/tasks", "{\"messageType\":\"task\",\"taskType\":\"individual\",\"title\":\"" + title
                + "\",\"recipients\":[\"u1\"]" + due + "}").toString();
    }

    /** Job 27: the due-date filter "overdue" keeps the overdue task and hides the one without a due date. */
    @Test
    public void overdueFilter() throws Exception {
        // One suffix is shared by both titles, so this run's pair can be told apart from tasks
        // created earlier.
        long n = System.nanoTime();
        String overdue = "Overdue " + n, open = "No due date " + n;
        // Two days back puts the task firmly in the overdue range. Truncating to seconds drops the
        // fractional part from the ISO-8601 text Instant.toString produces.
        task(overdue, Instant.now().minus(2, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        task(open, null);
        // The screen is opened on the undated task's title, the task the filter must later hide.
        MoreMenuNavigationActivity tasks = TasksTest.openTasks(open);

        // The shadow fires the toolbar item directly, with no real touch event.
        shadowOf(tasks).clickMenuItem(R.id.task_action_sort_and_filter);
        // The options fragment is added asynchronously, so the test waits until the fragment
        // manager holds it.
        TaskSortFilterOptionsFragment options = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TaskSortFilterOptionsFragment.class));
        options.getView().findViewById(R.id.filterOptionDueDate).performClick();
        TaskDueDateFilterListFragment dueDates = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TaskDueDateFilterListFragment.class));
        // The boxes say what they filter.
        org.junit.Assert.assertNotNull(TestSession.viewWithText(dueDates.getView(), "Due within a week"));
        ((CheckBox) TestSession.viewWithText(dueDates.getView(), "Overdue")).setChecked(true);
        // Going back returns from the due-date list to the options screen with the Overdue box
        // already checked.
        tasks.onBackPressed();
        TaskSortFilterOptionsFragment back = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TaskSortFilterOptionsFragment.class));
        // The due-date row's badge counts the chosen filter once the screen holds it.
        TestSession.waitFor(() -> back.isResumed() && back.getView().findViewById(R.id.filterOptionDueDate).findViewById(R.id.badge).getVisibility() == android.view.View.VISIBLE);
        // Done applies the chosen filter and returns to TasksFragment, which is awaited before the
        // list checks.
        shadowOf(tasks).clickMenuItem(R.id.actionDone);
        TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TasksFragment.class));

        // Both checks poll: the undated task must drop out and the overdue one must stay listed
        // once the filtered list loads.
        TestSession.waitFor(() -> !TasksTest.listed(tasks, open));
        TestSession.waitFor(() -> TasksTest.listed(tasks, overdue));
    }

    /** Job 27: sorting by task name lists the tasks by title, not newest first. */
    @Test
    public void sortByTaskName() throws Exception {
        long n = System.nanoTime();
        // The two titles share a prefix and differ only in the digit, so a sort by title puts
        // first above second.
        String first = "Aaa sort 1 " + n, second = "Aaa sort 2 " + n;
        task(first, null);
        task(second, null);
        // second is created later, so a newest-first list would put it on top. That makes the
        // order below a real test of the name sort.
        MoreMenuNavigationActivity tasks = TasksTest.openTasks(second);

        shadowOf(tasks).clickMenuItem(R.id.task_action_sort_and_filter);
        TaskSortFilterOptionsFragment options = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TaskSortFilterOptionsFragment.class));
        // Each option says what it does.
        for (String words : new String[] {"Creation date", "Ascending", "Descending", "Show completed tasks", "Assigned by me"}) {
            // The label passed as the message names whichever option is missing.
            org.junit.Assert.assertNotNull(words, TestSession.viewWithText(options.getView(), words));
        }
        TestSession.viewWithText(options.getView(), "Task name").performClick();
        shadowOf(tasks).clickMenuItem(R.id.actionDone);
        TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), TasksFragment.class));

        // Order is judged by screen position. If first sits at y=100 and second at y=180, then 100
        // < 180 passes. Under newest first, second would be higher and the wait would not end.
        TestSession.waitFor(() -> TasksTest.listed(tasks, first) && TasksTest.listed(tasks, second)
                && top(TasksTest.shown(tasks, first)) < top(TasksTest.shown(tasks, second)));
    }

    /**
     * Returns the view's top edge on screen. getLocationOnScreen fills the array with x and then
     * y.
     */
    private static int top(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }
}
