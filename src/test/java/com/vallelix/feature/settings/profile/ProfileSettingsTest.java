package com.vallelix.feature.settings.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ProfileSettingsTest {

    private static ProfileSettingsActivity open() {
        return TestSession.open(ProfileSettingsActivity.class,
                SettingsRoot.clickAndFollow(SettingsRoot.open("jo@example.org", "secret864", "Meadow Labs"), R.id.profileLabel));
    }

    private static EditText field(ProfileSettingsActivity activity, int id, String shows) {
        return TestSession.waitFor(() -> {
            EditText e = activity.findViewById(id);
            return e != null && e.getText().toString().equals(shows) ? e : null;
        });
    }

    /** Focuses the field and types into it (Robolectric's activity reports focus only when told). */
    private static void type(ProfileSettingsActivity activity, EditText e, String text) {
        e.requestFocus();
        shadowOf(activity).setCurrentFocus(e);
        e.setText(text);
    }

    private static String jobTitle() {
        com.google.gson.JsonElement title = BackendHttp.as("jo@example.org", "secret864").get("networks/net2/users/u-jo2").getAsJsonObject().get("jobTitle");
        return title == null || title.isJsonNull() ? "" : title.getAsString();
    }

    /** Job 46: the user's own profile shows their info; an edited job title is saved to the server. */
    @Test
    public void editedJobTitleIsSaved() {
        ProfileSettingsActivity activity = open();
        field(activity, R.id.firstNameTextInputEditText, "Jo");
        EditText job = field(activity, R.id.jobTitleTextInputEditText, jobTitle());
        String title = "Shift planner " + System.nanoTime();
        type(activity, job, title);
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        TestSession.waitFor(() -> title.equals(jobTitle()));
    }

    /** A required field left empty stops the save and says how many are empty. */
    @Test
    public void emptyRequiredFieldStopsTheSave() {
        ProfileSettingsActivity activity = open();
        String before = jobTitle();
        EditText first = field(activity, R.id.firstNameTextInputEditText, "Jo");
        type(activity, first, "");
        com.google.android.material.textfield.TextInputLayout layout = activity.findViewById(R.id.firstNameTextInputLayout);
        TestSession.waitFor(() -> layout.getError() != null);
        type(activity, activity.findViewById(R.id.jobTitleTextInputEditText), before + " (not saved)");
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        assertEquals("1 required fields are empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, jobTitle());
    }
}
