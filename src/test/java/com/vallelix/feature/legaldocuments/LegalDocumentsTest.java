/*
 * Robolectric tests of a network's legal documents. From the settings screen each of the three
 * legal labels is followed to its activity, and the URL its WebView loaded is compared with the
 * network's address. At sign-in a network with required terms asks for them in a dialog and then
 * opens the terms screen. Accepting there leads to the main screen and empties the user's access
 * preconditions on the backend. A network with only a privacy statement hides the terms label.
 */
package com.vallelix.feature.legaldocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.SelectNetworkActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LegalDocumentsTest {

    /**
     * Asserting the class first makes a click that led to the wrong screen fail with both class
     * names, before any activity is built.
     */
    private static <T extends Activity> String shownUrl(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through its lifecycle up to resumed, so it has started loading
        // its page before the URL is read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        // The last loaded URL is null until the WebView has loaded something, so the wait returns
        // the first URL loaded.
        return TestSession.waitFor(() -> shadowOf(web).getLastLoadedUrl());
    }

    /** Job 47: settings (each row shows its words), legal: the network's terms, privacy statement and legal notice each open on their page. */
    @Test
    public void legalDocumentsOpenFromSettings() {
        MoreMenuNavigationActivity settings = SettingsRoot.open("jo@example.org", "secret864", "Harbor Works");
        // Every main settings row must show its text before the Legal row is clicked.
        for (String row : new String[] {"Edit profile", "Privacy", "Notifications", "Events"}) MoreMenuTest.waitForText(settings, row);
        MoreMenuTest.waitForText(settings, "Legal").performClick();
        assertEquals("https://harbor.example.org/terms",
                shownUrl(TermsOfUseAcceptanceActivity.class, SettingsRoot.clickAndFollow(settings, R.id.termsLabel)));
        assertEquals("https://harbor.example.org/privacy",
                shownUrl(PrivacyStatementActivity.class, SettingsRoot.clickAndFollow(settings, R.id.privacyLabel)));
        assertEquals("https://harbor.example.org/legal",
                shownUrl(LegalNoticeActivity.class, SettingsRoot.clickAndFollow(settings, R.id.legalLabel)));
    }

    /** Terms a network requires are asked for at sign-in, by name; accepting them is stored and the main screen opens. */
    @Test
    public void requiredTermsAreAcceptedAtSignIn() {
        // Signing in without a network name gives the network chooser's intent, which is opened
        // here instead of the main screen.
        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.signIn("kim@example.org", "secret531"));
        androidx.recyclerview.widget.RecyclerView list = select.findViewById(R.id.networksRecyclerView);
        // The list is measured and laid out on each check, because its rows exist only after
        // layout.
        TestSession.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        // The wait checks both the dialog type and its text, so an earlier or unrelated dialog is
        // not taken for the terms prompt.
        androidx.appcompat.app.AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && TestSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please read and accept Guild terms of Quay Guild") != null
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The positive button leads on to the terms screen, which the select screen starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent ask = TestSession.nextStarted(select);
        assertEquals(TermsOfUseAcceptanceActivity.class.getName(), ask.getComponent().getClassName());
        TermsOfUseAcceptanceActivity terms = TestSession.open(TermsOfUseAcceptanceActivity.class, ask);
        WebView web = terms.findViewById(R.id.webView);
        // The terms page is known to be shown only once the WebView has loaded the network's terms
        // URL.
        TestSession.waitFor(() -> "https://quay.example.org/terms".equals(shadowOf(web).getLastLoadedUrl()));
        // The toolbar's done action accepts the terms, and the screen then finishes.
        shadowOf(terms).clickMenuItem(R.id.actionDone);
        TestSession.waitFor(terms::isFinishing);
        // The terms screen's result code and intent are passed back unchanged, so the select
        // screen sees exactly what it produced.
        shadowOf(select).receiveResult(ask, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        // Only after that result does the select screen start the main screen.
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(select).getComponent().getClassName());
        // An empty accessPreconditions array on the user shows that the acceptance was stored on
        // the backend.
        assertEquals(0, BackendHttp.as("kim@example.org", "secret531").get("networks/net-quay")
                .getAsJsonObject().getAsJsonObject("_user").getAsJsonArray("accessPreconditions").size());
    }

    /** A network with only a privacy statement shows only that on its legal screen. */
    @Test
    public void legalScreenShowsOnlyTheNetworksDocuments() {
        MoreMenuNavigationActivity settings = SettingsRoot.open("hana@example.org", "secret246", "Signal Point");
        MoreMenuTest.waitForText(settings, "Legal").performClick();
        MoreMenuTest.waitForText(settings, "Privacy statement");
        // The terms label is still in the layout, so findViewById finds it, but it must not be
        // shown.
        assertFalse(settings.findViewById(R.id.termsLabel).isShown());
    }
}
