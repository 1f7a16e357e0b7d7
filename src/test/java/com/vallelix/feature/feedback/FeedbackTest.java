package com.vallelix.feature.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.ComposeTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FeedbackTest {

    /** The app goes to the background and comes back, as when the user switches apps; returns the feedback prompt it started within the time, if any. */
    private static Intent backgroundAndForeground(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            TestSession.waitFor(() -> true);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(FeedbackTransparentActivity.class.getName())) return next;
        }
        return null;
    }

    /** Job 40: in a network with the feedback form, coming back to the app asks for feedback; "fill out" opens the form. */
    @Test
    public void feedbackPromptOpensTheFormAndIsNotRepeatedSoon() {
        Intent first = TestSession.signIn("hana@example.org", "secret246", "Signal Point").getIntent();
        // The check of the first foreground waits for the chosen network's toggles, so the prompt can come while
        // signing in, even before the main screen (signIn then took the prompt's intent as the main screen's).
        Intent prompt = FeedbackTransparentActivity.class.getName().equals(first.getComponent().getClassName())
                ? first : backgroundAndForeground(60_000);
        FeedbackTransparentActivity host = TestSession.open(FeedbackTransparentActivity.class, prompt);
        View sheet = TestSession.waitFor(() -> {
            DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("FeedbackBottomSheet");
            return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
        });
        String fillOut = host.getString(nl.vallelix.ritualsconnect.R.string.SURVEY_FILL_OUT_FORM_BUTTON_TITLE);
        TestSession.waitFor(() -> ComposeTree.find(sheet, fillOut) != null);
        assertTrue(ComposeTree.click(sheet, fillOut));

        Intent form = TestSession.nextStarted(host);
        assertEquals(FeedbackWebViewActivity.class.getName(), form.getComponent().getClassName());
        TestSession.waitFor(host::isFinishing);
        // Filled out: not asked again on the next return to the app.
        assertNull(backgroundAndForeground(5_000));
    }
}
