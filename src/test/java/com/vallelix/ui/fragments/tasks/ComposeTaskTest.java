/*
 * Tests the task compose screen inside the Tasks activity of the more menu. newTask taps the add
 * button, finds the ComposeTaskFragment and waits until its assignee is prefilled. Saving goes
 * through the toolbar's createTask item, whose enabled state canSave reads. Pickers are handled
 * with Robolectric shadows: started-for-result intents are taken from the activity's queue, and
 * results are fed back with receiveResult. Each saved task is then looked up in the backend
 * through TasksTest and checked in the list.
 */
package com.vallelix.ui.fragments.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.tasks.tags.SelectTagsActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposeTaskTest {

    /** The compose screen's save item in the activity's toolbar. */
    static android.view.MenuItem saveItem(MoreMenuNavigationActivity tasks) {
        // The item is read from the toolbar's own menu, so it is null until the compose fragment
        // has added its menu. canSave treats that as not savable.
        return ((androidx.appcompat.widget.Toolbar) tasks.findViewById(R.id.toolbarInclude)).getMenu().findItem(R.id.createTask);
    }

    static boolean canSave(MoreMenuNavigationActivity tasks) {
        android.view.MenuItem item = saveItem(tasks);
        return item != null && item.isEnabled();
    }

    /** Opens the compose screen from the tasks button; it shows once the user is its default assignee. */
    static View newTask(MoreMenuNavigationActivity tasks) {
        // The add button sits inside the composeTaskFab include, so the click goes to its inner
        // fab_add view.
        tasks.findViewById(R.id.composeTaskFab).findViewById(R.id.fab_add).performClick();
        ComposeTaskFragment compose = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), ComposeTaskFragment.class));
        android.widget.TextView assignee = compose.getView().findViewById(R.id.txtRecipientName);
        // The assignee is filled in after the screen loads the current user. So the screen counts
        // as ready only once it shows that user's name.
        TestSession.waitFor(() -> "Anna Berg".contentEquals(assignee.getText()));
        return compose.getView();
    }

    /** Job 26: create a task for myself with a tag from the tag picker and a due date; it is stored and listed. */
    @Test
    public void createTaskWithTag() throws Exception {
        MoreMenuNavigationActivity tasks = TasksTest.openTasks("My tasks");
        View screen = newTask(tasks);
        // nanoTime makes the title unique, so taskTitled finds only this run's task.
        String title = "Composed task " + System.nanoTime();

        // No title, no save.
        assertFalse(TestSession.waitFor(() -> saveItem(tasks)).isEnabled());
        ((EditText) screen.findViewById(R.id.inputTaskName)).setText(title);

        screen.findViewById(R.id.inputTag).performClick();
        // (Robolectric keeps earlier starts, e.g. of this screen, in the same queue: skip them.)
        ShadowActivity.IntentForResult pick = TestSession.waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(tasks).getNextStartedActivityForResult();
            return started != null && SelectTagsActivity.class.getName().equals(started.intent.getComponent().getClassName()) ? started : null;
        });
        // Robolectric does not start the picker by itself, so it is built from the captured intent
        // and driven directly.
        SelectTagsActivity tagsScreen = TestSession.open(SelectTagsActivity.class, pick.intent);
        RecyclerView tagList = tagsScreen.findViewById(R.id.recyclerView);
        View safety = TestSession.waitFor(() -> {
            // measure(0, 0) passes unspecified specs. The fixed layout that follows then binds the
            // rows that fit.
            tagList.measure(0, 0);
            tagList.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(tagList, "Safety");
        });
        safety.performClick();
        // Up returns the selection (once the screen's state holds it).
        TestSession.waitFor(() -> {
            shadowOf(tagsScreen).clickMenuItem(android.R.id.home);
            // The result lists the chosen tag IDs under SELECTED_TAG_EID_LIST; the Safety tag has
            // the ID t2.
            return shadowOf(tagsScreen).getResultIntent().getStringArrayListExtra("SELECTED_TAG_EID_LIST").contains("t2");
        });
        Intent chosen = shadowOf(tagsScreen).getResultIntent();
        // The result is delivered for the same intent the picker was started with, so the compose
        // screen's result handler takes it.
        shadowOf(tasks).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        TestSession.waitFor(() -> ((EditText) screen.findViewById(R.id.inputTag)).getText().toString().contains("Safety"));

        // A due date on 15 January next year, from the date picker.
        screen.findViewById(R.id.dueDateClickArea).performClick();
        android.app.DatePickerDialog picker = TestSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog
                ? (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog() : null);
        // Month 0 is January in DatePickerDialog. Using the year after the current one keeps the
        // due date ahead of the day the test runs.
        int year = java.time.LocalDate.now().getYear() + 1;
        picker.updateDate(year, 0, 15);
        // The positive button hands the set date to the screen's listener.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> ((android.widget.TextView) screen.findViewById(R.id.btnSelectedDate)).getText().toString().contains(String.valueOf(year)));

        // A file attached through the system picker.
        java.io.File file = java.nio.file.Files.createTempFile("checklist", ".pdf").toFile();
        // The file only needs a name and some bytes, since the screen is expected to list the
        // attachment by its file name.
        java.nio.file.Files.writeString(file.toPath(), "%PDF-1.4 checklist");
        screen.findViewById(R.id.attachmentImageButton).performClick();
        Intent getContent = TestSession.waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(tasks).getNextStartedActivityForResult();
            // The system picker is matched by its ACTION_GET_CONTENT action, because it has no
            // component to match.
            return started != null && Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()) ? started.intent : null;
        });
        // The result carries the temp file as a file URI in its data.
        shadowOf(tasks).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        TestSession.waitFor(() -> TestSession.viewWithText(screen, file.getName()) != null);

        TestSession.waitFor(() -> canSave(tasks));
        shadowOf(tasks).clickMenuItem(R.id.createTask);
        JsonObject stored = TestSession.waitFor(() -> TasksTest.taskTitled(title));
        assertEquals(1, stored.get("numAttachments").getAsInt());
        // Stored tags sit under _embedded.tags, each with an EID. The first one must be the chosen
        // t2.
        assertEquals("t2", stored.getAsJsonObject("_embedded").getAsJsonArray("tags").get(0).getAsJsonObject().get("EID").getAsString());
        // Only a prefix is checked: the year, month 01 and a day starting with 1, so days 10 to 19
        // all pass. The message argument shows the stored value on failure.
        assertTrue(stored.get("dueDate").getAsString(), stored.get("dueDate").getAsString().startsWith(year + "-01-1"));
        TestSession.waitFor(() -> TasksTest.listed(tasks, title));
    }

    /** Editing a task's title from its row options stores the new title and lists it. */
    @Test
    public void editTitle() throws Exception {
        String title = "Task to edit " + System.nanoTime();
        TasksTest.newTask(title);
        MoreMenuNavigationActivity tasks = TasksTest.openTasks(title);
        // Edit task opens the same compose fragment, prefilled with the task.
        TasksTest.rowOption(tasks, title, "Edit task");
        ComposeTaskFragment compose = TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), ComposeTaskFragment.class));
        EditText name = compose.getView().findViewById(R.id.inputTaskName);
        // The old title is loaded into the field after the screen opens. Replacing it only once it
        // shows keeps the late load from overwriting the new text.
        TestSession.waitFor(() -> title.contentEquals(name.getText()));
        name.setText(title + " edited");
        TestSession.waitFor(() -> canSave(tasks));
        shadowOf(tasks).clickMenuItem(R.id.createTask);
        TestSession.waitFor(() -> TasksTest.taskTitled(title + " edited"));
        TestSession.waitFor(() -> TasksTest.listed(tasks, title + " edited"));
    }

    /** Job 26: the assignee is picked in the group chooser; the task is stored for that group. */
    @Test
    public void assignToAGroup() throws Exception {
        MoreMenuNavigationActivity tasks = TasksTest.openTasks("My tasks");
        View screen = newTask(tasks);
        android.widget.TextView assignee = screen.findViewById(R.id.txtRecipientName);
        String title = "Group task " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.inputTaskName)).setText(title);
        screen.findViewById(R.id.assigneeClickArea).performClick();
        // The assignee area opens the group chooser, where GroupSelectionTest.choose picks the
        // group on its Group tab.
        com.vallelix.feature.groupselection.GroupSelectionTest.choose(tasks, "Group", "Everyone at Harbor");
        TestSession.waitFor(() -> "Everyone at Harbor".contentEquals(assignee.getText()));
        TestSession.waitFor(() -> canSave(tasks));
        shadowOf(tasks).clickMenuItem(R.id.createTask);
        JsonObject stored = TestSession.waitFor(() -> TasksTest.taskTitled(title));
        // The chosen group is stored as the task's embedded recipient, with EID g1.
        assertEquals("g1", stored.getAsJsonObject("_embedded").getAsJsonObject("recipient").get("EID").getAsString());
        // Saving closes the compose screen, so find must stop returning a fragment with a view.
        TestSession.waitFor(() -> TasksTest.find(tasks.getSupportFragmentManager(), ComposeTaskFragment.class) == null);
    }
}
