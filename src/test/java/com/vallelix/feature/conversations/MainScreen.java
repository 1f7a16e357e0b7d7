package com.vallelix.feature.conversations;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.ui.activities.LauncherActivity;
import com.vallelix.ui.activities.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** What the chat and people tests share: Anna's main screen once loaded, and finding and clicking views by text. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Signs Anna in to Harbor Works and waits, as a user does, until the main screen has loaded her network and profile.
     */
    public static MainActivity open() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // signIn can return before the data is stored, and later screens read the network and the
        // active profile from the local database.
        TestSession.waitFor(() -> VallelixApplication.getAppComponent().dbHandler().getNetwork("net1") != null
                && VallelixApplication.getAppComponent().dbHandler().getActiveProfileUser() != null);
        return main;
    }

    /**
     * Anna's main screen in the app's second run: the first run stores the network's feature toggles (among them the
     * native chat) and LauncherActivity makes them this run's, as when the user starts the app again.
     */
    public static MainActivity relaunched() {
        open();
        // The toggles must be stored before the relaunch, or the launcher would have none to
        // apply.
        TestSession.waitFor(() -> VallelixApplication.getAppComponent().featureToggleRepositoryCo().areNetworkTogglesAvailable());
        LauncherActivity launcher = TestSession.open(LauncherActivity.class, new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // The launcher starts the main screen, which is opened here from the intent it started.
        return TestSession.open(MainActivity.class, TestSession.nextStarted(launcher));
    }

    /** Waits for the activity to start another one for a result (plain starts are passed over) and returns it. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        return TestSession.waitFor(() -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            // A requestCode of -1 marks a plain start. Such starts are consumed and skipped, and a
            // null keeps the wait polling.
            return next == null || next.requestCode != -1 ? next : null;
        });
    }

    /** Lays the view out as on a 1080x1920 screen, so lists bind their rows. */
    public static View layout(View root) {
        // Without a measure and layout pass a RecyclerView creates no rows, so their text could
        // not be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Waits until the laid-out screen shows the text and returns its view. */
    public static View shown(View root, String text) {
        // Layout runs again on every poll, so rows bound after the data arrives are laid out too.
        return TestSession.waitFor(() -> TestSession.viewWithText(layout(root), text));
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        View v = shown(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Picks "from gallery" in the image-source sheet the activity shows, hands the chooser a new image file and the
     * cropper that follows its result, and returns the file.
     */
    public static java.io.File pickImage(Activity activity) throws java.io.IOException {
        // A dismissed earlier dialog does not count; only one still showing is used.
        View gallery = TestSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                ? null : org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(nl.vallelix.ritualsconnect.R.id.pickFromGalleryOption));
        gallery.performClick();
        ShadowActivity.IntentForResult chooser = startedForResult(activity);
        org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        java.io.File image = java.nio.file.Files.createTempFile("picked", ".png").toFile();
        java.nio.file.Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The chooser's result carries the file's URI, and the app answers it by starting the
        // cropper.
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = startedForResult(activity);
        org.junit.Assert.assertEquals(com.vallelix.ui.activities.ImageCropperActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper returns the same file, so the picked image reaches the activity as written.
        Shadows.shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        return image;
    }
}
