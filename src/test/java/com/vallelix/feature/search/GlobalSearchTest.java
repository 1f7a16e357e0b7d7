package com.vallelix.feature.search;

import static com.vallelix.feature.moremenu.MoreMenuTest.waitForText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GlobalSearchTest {

    private static SearchView searchView(View root) {
        if (root instanceof SearchView) return (SearchView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Stores a message through the api as the signed-in user, as another device would. */
    static void post(String json) {
        try {
            String token = com.vallelix.VallelixApplication.getAppComponent().getSharedStorageUtils().getValidAccessToken();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestApplication.backend()[0] + "networks/net1/messages").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** User search (people list's search): lists the users whose name matches, and the empty state when none does. */
    @Test
    public void userSearchFiltersUsersAndShowsEmptyState() {
        TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        SearchActivity search = TestSession.open(SearchActivity.class,
                SearchActivity.getUserSearchIntent(org.robolectric.RuntimeEnvironment.getApplication(), "net1"));
        SearchView field = TestSession.waitFor(() -> searchView(search.getWindow().getDecorView()));
        field.setQuery("Carla", true);
        waitForText(search, "Carla Diaz");
        MoreMenuTest.waitForGone(search, "Ben Okafor");
        field.setQuery("Nobody by this name", true);
        View empty = search.findViewById(R.id.emptyStateNestedScrollView);
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
