/*
 * Robolectric tests of the profile settings screen. Each test opens it through the settings root
 * with a fixed test account and edits fields or picks values in picker activities. It saves with
 * the Done menu item and then polls the server through BackendHttp to check what was stored. field
 * waits until the loaded profile fills an input, and type focuses and sets text. pick drives a
 * picker started for result and hands its result back. jo and jobTitle read the user record fresh
 * on every call, so polling lambdas see new saves. Most tests use the default network, whose
 * record lives at net2/users/u-jo2; the pronoun tests use "Harbor Works", at net1/users/u-jo.
 */
package com.vallelix.feature.settings.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.feature.settings.profile.selection.LanguageSelectionActivity;
import com.vallelix.feature.settings.profile.selection.PhoneIddSelectionActivity;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionActivity;
import com.vallelix.feature.user.profile.UserActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ProfileSettingsTest {

    /**
     * Default network for the tests, paired with the net2 record that jo reads.
     */
    private static ProfileSettingsActivity open() {
        return open("Meadow Labs");
    }

    private static ProfileSettingsActivity open(String network) {
        // clickAndFollow clicks the profile row in the settings root and returns the intent it
        // started, which is opened here.
        return TestSession.open(ProfileSettingsActivity.class,
                SettingsRoot.clickAndFollow(SettingsRoot.open("jo@example.org", "secret864", network), R.id.profileLabel));
    }

    /**
     * Returns the field only once it shows the expected text, so typing starts after the server's
     * profile has filled it. For example, passing "Jo" waits until the first name reads "Jo"; null
     * keeps waitFor polling.
     */
    private static EditText field(ProfileSettingsActivity activity, int id, String shows) {
        return TestSession.waitFor(() -> {
            EditText e = activity.findViewById(id);
            return e != null && e.getText().toString().equals(shows) ? e : null;
        });
    }

    /** Focuses the field and types into it (Robolectric's activity reports focus only when told). */
    private static void type(ProfileSettingsActivity activity, EditText e, String text) {
        e.requestFocus();
        // Tells the shadow which view has focus, so code that asks the activity for its current
        // focus sees this field.
        shadowOf(activity).setCurrentFocus(e);
        e.setText(text);
    }

    private static String jobTitle() {
        com.google.gson.JsonElement title = BackendHttp.as("jo@example.org", "secret864").get("networks/net2/users/u-jo2").getAsJsonObject().get("jobTitle");
        // A missing or JSON-null title becomes "", so field can match an empty input against it.
        return title == null || title.isJsonNull() ? "" : title.getAsString();
    }

    /** Job 46: the user's own profile shows their info; an edited job title and family name are saved to the server (the full name follows). */
    @Test
    public void editedJobTitleIsSaved() {
        ProfileSettingsActivity activity = open();
        field(activity, R.id.firstNameTextInputEditText, "Jo");
        // Waits until the input shows the server's current title, so the typed title replaces a
        // loaded value rather than racing the load.
        EditText job = field(activity, R.id.jobTitleTextInputEditText, jobTitle());
        // The nanoTime suffix makes the title differ from anything stored before, so the wait
        // below cannot pass on an old value.
        String title = "Shift planner " + System.nanoTime();
        type(activity, job, title);
        type(activity, field(activity, R.id.familyNameTextInputEditText, "Lindqvist"), "Lind");
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // Polls the server until the new title is stored; the full name is checked once after
        // that, from the same save.
        TestSession.waitFor(() -> title.equals(jobTitle()));
        // The full name is rebuilt from the unchanged first name and the shortened family name.
        assertEquals("Jo Lind", jo().get("fullName").getAsString());
    }

    /** A required field left empty stops the save and says how many are empty. */
    @Test
    public void emptyRequiredFieldStopsTheSave() {
        ProfileSettingsActivity activity = open();
        // The title stored before the attempt, compared again at the end.
        String before = jobTitle();
        EditText first = field(activity, R.id.firstNameTextInputEditText, "Jo");
        type(activity, first, "");
        com.google.android.material.textfield.TextInputLayout layout = activity.findViewById(R.id.firstNameTextInputLayout);
        // Waits for the inline error that the cleared first name raises before saving.
        TestSession.waitFor(() -> layout.getError() != null);
        // A changed job title would reach the server if the save went through, so it shows that
        // nothing was sent.
        type(activity, activity.findViewById(R.id.jobTitleTextInputEditText), before + " (not saved)");
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // Checked right after the click without waiting, so the refusal toast is shown while the
        // click is handled; the count is 1 because only the first name is empty.
        assertEquals("1 required fields are empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, jobTitle());
    }

    private static JsonObject jo() {
        // Each call is a new GET, so lambdas passed to waitFor see updates.
        return BackendHttp.as("jo@example.org", "secret864").get("networks/net2/users/u-jo2").getAsJsonObject();
    }

    /** Starts the picker the view opens, picks the row that shows the text there and hands its result back. */
    private static <T extends Activity> void pick(ProfileSettingsActivity profile, View opener, Class<T> type, String row) {
        opener.performClick();
        // The intent the profile started for result, which the test opens by hand as the picker.
        ShadowActivity.IntentForResult started = MainScreen.startedForResult(profile);
        T picker = TestSession.open(type, started.intent);
        SettingsRoot.row(picker.findViewById(android.R.id.content), R.id.list, row).performClick();
        // Closes the picker with back when the row click alone did not finish it.
        if (!picker.isFinishing()) picker.onBackPressed();
        // Delivers the picker's result code and intent to the profile as the answer to the
        // original request.
        shadowOf(profile).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Contact part: a phone number with a country code picked in the country-code list is saved. */
    @Test
    public void phoneWithPickedCountryIsSaved() {
        ProfileSettingsActivity activity = open();
        // Waits until the phone section has at least one row.
        ViewGroup phones = TestSession.waitFor(() -> {
            ViewGroup g = activity.findViewById(R.id.phoneSectionView);
            return g != null && g.getChildCount() > 0 ? g : null;
        });
        // The last phone row is the one edited.
        View row = phones.getChildAt(phones.getChildCount() - 1);
        pick(activity, row.findViewById(R.id.country_code_selector), PhoneIddSelectionActivity.class, "Belgium (+32)");
        // After the pick, the selector shows the code with a plus sign.
        assertEquals("+32", ((EditText) row.findViewById(R.id.country_code_selector)).getText().toString());
        // Up to six digits from nanoTime follow "470": a remainder of 456789 gives "470456789",
        // and 42 gives "47042", because leading zeros are dropped.
        String number = "470" + (System.nanoTime() % 1000000);
        type(activity, row.findViewById(R.id.phone_input), number);
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // The server stores the code without the plus, as "32", under the label "home".
        TestSession.waitFor(() -> jo().has("telephoneNumbers") && jo().get("telephoneNumbers").toString().contains(
                "{\"label\":\"home\",\"iddCode\":\"32\",\"value\":\"" + number + "\"}"));
    }

    /** Picking the address country keeps the calling code of a phone number already saved. */
    @Test
    public void pickedCountryKeepsSavedPhoneCode() {
        // Seeds a saved phone with code 31 before the screen opens, so the screen loads it.
        BackendHttp.as("jo@example.org", "secret864").post("networks/net2/users/u-jo2",
                "{\"telephoneNumbers\": [{\"label\": \"home\", \"iddCode\": \"31\", \"value\": \"612345678\"}]}");
        ProfileSettingsActivity activity = open();
        // The country field opens an AlertDialog list, not a picker activity.
        TestSession.<View>waitFor(() -> activity.findViewById(R.id.countryTextInputEditText)).performClick();
        ListView countries = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() : null);
        // Clicks each row whose item equals "Belgium"; a null view is passed because only the
        // position is used.
        for (int i = 0; i < countries.getCount(); i++) if ("Belgium".equals(countries.getItemAtPosition(i))) countries.performItemClick(null, i, i);
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // Polls until the address holds the country code "BE".
        TestSession.waitFor(() -> String.valueOf(jo().get("address")).contains("\"BE\""));
        // The phone list must equal the seeded one exactly, with code 31 kept.
        assertEquals("[{\"label\":\"home\",\"iddCode\":\"31\",\"value\":\"612345678\"}]", jo().get("telephoneNumbers").toString());
    }

    /** A birthday stored as an empty text counts as none: tapping the field opens the date picker. */
    @Test
    public void emptyBirthdayOpensThePicker() {
        // Seeds the birthday as an empty string, not as a missing field.
        BackendHttp.as("jo@example.org", "secret864").post("networks/net2/users/u-jo2", "{\"birthday\": \"\"}");
        ProfileSettingsActivity activity = open();
        TestSession.<View>waitFor(() -> activity.findViewById(R.id.birthdayTextInputEditText)).performClick();
        // Passes only once the latest dialog is a DatePickerDialog.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    /** An e-mail address that is not one stops the save and names the address. */
    @Test
    public void invalidEmailStopsTheSave() {
        ProfileSettingsActivity activity = open();
        // Appending "" turns the element into text, and into "null" when the field is absent, so
        // the before and after values compare either way.
        String before = jo().get("emailAddresses") + "";
        ViewGroup emails = TestSession.waitFor(() -> {
            ViewGroup g = activity.findViewById(R.id.emailSectionView);
            return g != null && g.getChildCount() > 0 ? g : null;
        });
        // Types an invalid address into the last e-mail row.
        type(activity, emails.getChildAt(emails.getChildCount() - 1).findViewById(R.id.email_input), "jo.at.example");
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // Checked right after the click, as with the required-field toast.
        assertEquals("Enter a valid e-mail address: jo.at.example", ShadowToast.getTextOfLatestToast());
        assertEquals(before, jo().get("emailAddresses") + "");
    }

    /** Info part: pronouns and spoken languages picked in their lists are saved. */
    @Test
    public void pickedPronounsAndLanguageAreSaved() {
        // Opens the "Harbor Works" profile, whose record is net1/users/u-jo.
        ProfileSettingsActivity activity = open("Harbor Works");
        field(activity, R.id.firstNameTextInputEditText, "Jo");
        pick(activity, pronouns(activity), PronounSelectionActivity.class, "they/them");
        pick(activity, activity.findViewById(R.id.languagesTextInputEditText), LanguageSelectionActivity.class, "Basque");
        // Waits until the languages field reads "English, Basque", meaning the existing language
        // is kept and the picked one is added after it.
        field(activity, R.id.languagesTextInputEditText, "English, Basque");
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // One BackendHttp is reused for polling; the languages are stored as codes "en" and "eu",
        // and the pronoun as a predefined "they".
        TestSession.waitFor(() -> {
            JsonObject u = jo.get("networks/net1/users/u-jo").getAsJsonObject();
            return "[\"en\",\"eu\"]".equals(u.get("languages") + "") && "{\"predefined\":\"they\"}".equals(u.get("pronouns") + "");
        });
    }

    /** Leaving the pronoun list on "No pronouns" leaves no mark: opened again on the saved pronoun, only that one is checked. */
    @Test
    public void reopenedPronounListChecksOnlyTheSavedPronoun() {
        // Seeds "they" as the saved pronoun before either screen opens.
        BackendHttp.as("jo@example.org", "secret864").post("networks/net1/users/u-jo", "{\"pronouns\": {\"predefined\": \"they\"}}");
        ProfileSettingsActivity first = open("Harbor Works");
        // No Done click follows this pick, so the server keeps "they" for the second screen to
        // load.
        pick(first, pronouns(first), PronounSelectionActivity.class, "No pronouns");
        ProfileSettingsActivity again = open("Harbor Works");
        pronouns(again).performClick();
        // Opens the picker from the intent the second screen started for result.
        View list = TestSession.open(PronounSelectionActivity.class, MainScreen.startedForResult(again).intent).findViewById(android.R.id.content);
        TestSession.waitFor(() -> SettingsRoot.row(list, R.id.list, "they/them").findViewById(R.id.imageCheckmark).getVisibility() == View.VISIBLE);
        // The unchecked row is INVISIBLE rather than GONE, so that exact value is asserted.
        assertEquals(View.INVISIBLE, SettingsRoot.row(list, R.id.list, "No pronouns").findViewById(R.id.imageCheckmark).getVisibility());
    }

    private static View pronouns(ProfileSettingsActivity activity) {
        // Returns the input only once its layout is shown; until then null keeps waitFor polling.
        return TestSession.waitFor(() -> activity.findViewById(R.id.pronounsTextInputLayout).isShown()
                ? activity.findViewById(R.id.pronounsTextInputEditText) : null);
    }

    /** The own profile's avatar and cover: an image from the gallery, cropped, becomes the user's avatar, then cover. */
    @Test
    public void pickedAvatarAndCoverAreUploaded() throws Exception {
        // Opens the user profile directly for net2/u-jo2, using the activity from
        // SettingsRoot.open as the context for the intent.
        UserActivity profile = TestSession.open(UserActivity.class, UserActivity.getStartIntent(
                SettingsRoot.open("jo@example.org", "secret864", "Meadow Labs"), "net2", "u-jo2"));
        for (int item : new int[] {R.id.action_profile_picture, R.id.action_cover_image}) {
            // The options menu may be built or updated after loading, so each pass waits for its
            // item to be visible.
            TestSession.waitFor(() -> shadowOf(profile).getOptionsMenu() != null && shadowOf(profile).getOptionsMenu().findItem(item).isVisible());
            shadowOf(profile).clickMenuItem(item);
            // pickImage drives the gallery pick and crop and returns the file that was used.
            java.io.File image = MainScreen.pickImage(profile);
            // The avatar is stored as avatarThumbnailUrl and the cover as headerBackgroundUrl.
            String field = item == R.id.action_profile_picture ? "avatarThumbnailUrl" : "headerBackgroundUrl";
            // The stored URL must contain the picked file's name.
            TestSession.waitFor(() -> jo().has(field) && jo().get(field).getAsString().contains(image.getName()));
        }
    }
}
