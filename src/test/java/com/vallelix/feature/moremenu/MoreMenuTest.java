/*
 * Shared helpers for UI tests that reach screens through the more tab, plus tests of its entries.
 * openEntry signs in and calls tapEntry, which shows the more tab, finds the navigation menu item
 * by title, runs it and returns the intent it fires. The caller then checks that intent and
 * launches it with TestSession.open. waitForText and waitForGone lay out the whole window at a
 * fixed 1080 by 1920 before every lookup, and clickRow turns a found text view into a click on its
 * list row. Other test classes import these helpers statically.
 */
package com.vallelix.feature.moremenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.ui.activities.ExternalWebAppActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.MainScreenTest;
import com.vallelix.ui.activities.WebAppActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MoreMenuTest {

    /** Signs in as Anna, opens the more tab, taps the entry titled title and opens the screen it starts. */
    public static <T extends Activity> T openEntry(String title, Class<T> type) {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        Intent intent = tapEntry(main, title);
        // A wrong target fails here with both class names, instead of failing later inside open.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return TestSession.open(type, intent);
    }

    public static Intent tapEntry(MainActivity main, String title) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.moreMenuScreen);
        NavigationView navigation = TestSession.waitFor(() -> (NavigationView) main.findViewById(R.id.navigationView));
        // find returns null until an item with that title is in the menu, which keeps waitFor
        // polling while the menu fills.
        MenuItem item = TestSession.waitFor(() -> find(navigation.getMenu(), title));
        // performIdentifierAction runs the item as a tap would; the flags value 0 asks for no
        // special behaviour.
        navigation.getMenu().performIdentifierAction(item.getItemId(), 0);
        // Returns the started intent without launching it, so each caller decides what to check
        // and whether to open it.
        return TestSession.nextStarted(main);
    }

    private static MenuItem find(Menu menu, String title) {
        // Only top-level items are searched, not submenus, and the first item whose title has the
        // same characters is returned.
        for (int i = 0; i < menu.size(); i++) if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        return null;
    }

    /** Waits until the activity shows the text (laying out its views, as a frame would) and returns that view. */
    public static View waitForText(Activity activity, String text) {
        // Searching from the decor view covers the whole window, not only the content view.
        View root = activity.getWindow().getDecorView();
        try {
            return TestSession.waitFor(() -> {
                // Layout runs again on every poll, so views added since the last poll are measured
                // and placed before the lookup.
                layout(root);
                return TestSession.viewWithText(root, text);
            });
        } catch (AssertionError e) {
            // The rethrown error lists the text of every TextView in the window, each in brackets
            // (for example "[Files][Policies]"), and keeps the timeout as its cause.
            throw new AssertionError("no \"" + text + "\" among " + texts(root), e);
        }
    }

    /** Waits until the activity no longer shows the text. */
    public static void waitForGone(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        TestSession.waitFor(() -> {
            layout(root);
            // The wait passes on the first poll in which the lookup returns null.
            return TestSession.viewWithText(root, text) == null;
        });
    }

    private static void layout(View root) {
        // EXACTLY specs force the root to 1080 by 1920 pixels whatever its layout parameters ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String texts(View view) {
        // A TextView, including subclasses such as Button or CheckBox, ends the recursion and adds
        // its own text in brackets.
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds an empty string.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the list row (the child of its RecyclerView) that holds the view. */
    public static void clickRow(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        // The view must lie inside a RecyclerView. The loop above climbs until the parent is the
        // RecyclerView, so the click goes to the row and runs the row's listener rather than the
        // text's.
        view.performClick();
    }

    /** Job 48: the more menu lists the network's entries; a custom page entry opens the page. */
    @Test
    public void customPageEntryShowsThePage() {
        MoreMenuNavigationActivity screen = openEntry("Welcome", MoreMenuNavigationActivity.class);
        TextView page = screen.findViewById(R.id.page);
        // The page text is filled in from the backend, so the test polls until it contains the
        // expected sentence.
        TestSession.waitFor(() -> page.getText().toString().contains("Find the handbook under Files."));
    }

    /** A link entry marked for the app opens in the in-app web view with its address. */
    @Test
    public void linkEntryOpensInTheWebView() {
        MoreMenuNavigationActivity screen = openEntry("Canteen week", MoreMenuNavigationActivity.class);
        WebView web = TestSession.waitFor(() -> (WebView) screen.findViewById(R.id.webView));
        // The check uses the last URL the shadow WebView recorded as loaded.
        TestSession.waitFor(() -> "https://canteen.example.org/week".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** Job 6: the header's do-not-disturb switch turns it on, as the backend stores. */
    @Test
    public void headerSwitchTurnsOnDoNotDisturb() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.moreMenuScreen);
        // A checkbox with empty text counts as not ready, and only a labelled one is returned and
        // clicked.
        TestSession.waitFor(() -> {
            CheckBox dnd = main.findViewById(R.id.dndStatusCheckBox);
            return dnd != null && dnd.getText().length() > 0 ? dnd : null;
        }).performClick();
        // Success is read from the backend, not from the checkbox: the user's dnd resource must
        // report dndEnabled as true.
        TestSession.waitFor(() -> MainScreenTest.api("anna@example.org", "secret123", "networks/net1/users/u1/dnd").get("dndEnabled").getAsBoolean());
    }

    /** A page the backend does not know leaves the page empty and says so. */
    @Test
    public void unknownPageEntryShowsAnError() {
        MoreMenuNavigationActivity screen = openEntry("Old page", MoreMenuNavigationActivity.class);
        // Any toast ends this wait; then the page text must still be empty.
        TestSession.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(((TextView) screen.findViewById(R.id.page)).getText().toString().isEmpty());
    }

    /** Job 48: app entries open through the router: a web app posts its signed request (as form fields) to its main address; an external web app opens on its address as it is. */
    @Test
    public void appEntriesOpenOnTheirAddresses() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // This takes two hops: the entry opens MoreMenuNavigationActivity, which starts
        // WebAppActivity itself, and the second intent is taken from that screen.
        WebAppActivity canteen = TestSession.open(WebAppActivity.class,
                TestSession.nextStarted(TestSession.open(MoreMenuNavigationActivity.class, tapEntry(main, "Canteen"))));
        WebView web = canteen.findViewById(R.id.app_webview);
        // A null result means nothing has been loaded yet. Backslashes are stripped so that
        // escaped quotes in the loaded HTML match the plain quotes asserted next.
        String page = TestSession.waitFor(() -> shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data.replace("\\", ""));
        // The page must be a form posting to the app's main address and carrying a signed_request
        // input. The page itself is the failure message.
        assertTrue(page, page.contains("action=\"https://canteen.example.org/\"") && page.contains("<input name=\"signed_request\""));
        // The external app's intent is never launched; only its target class and APP_URL extra are
        // checked.
        Intent shop = TestSession.nextStarted(TestSession.open(MoreMenuNavigationActivity.class, tapEntry(main, "Staff shop")));
        assertEquals(ExternalWebAppActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example.org/", shop.getStringExtra("APP_URL"));
    }

    /** A web app's download whose response has no Content-Disposition header is queued under a default name. */
    @Test
    public void webAppDownloadWithoutContentDispositionIsQueued() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        WebAppActivity canteen = TestSession.open(WebAppActivity.class,
                TestSession.nextStarted(TestSession.open(MoreMenuNavigationActivity.class, tapEntry(main, "Canteen"))));
        // The listener is called directly with an empty user agent, a null Content-Disposition, a
        // PDF MIME type and a length of 10.
        shadowOf((WebView) canteen.findViewById(R.id.app_webview)).getDownloadListener()
                .onDownloadStart("https://canteen.example.org/menu.pdf", "", null, "application/pdf", 10);
        // Exactly one request in this activity's DownloadManager means the download was queued at
        // once.
        assertEquals(1, shadowOf((android.app.DownloadManager) canteen.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
