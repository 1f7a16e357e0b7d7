package com.vallelix.feature.settings;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.moremenu.navigation.Navigation;

import org.robolectric.RuntimeEnvironment;

/** The settings screen as the more menu's settings button opens it, after signing in; and list helpers. */
public final class SettingsRoot {

    private SettingsRoot() {
    }

    public static MoreMenuNavigationActivity open(String login, String password, String network) {
        // network is the network's display name as picked at sign-in.
        TestSession.signIn(login, password, network);
        // The main screen has loaded the network (and stored the user), as before a user reaches the settings.
        TestSession.waitFor(() -> VallelixApplication.getAppComponent().getSharedStorageUtils().getCurrentUserEid() != null);
        return TestSession.open(MoreMenuNavigationActivity.class,
                MoreMenuNavigationActivity.Companion.getIntentForItem(RuntimeEnvironment.getApplication(), Navigation.Settings.INSTANCE));
    }

    /** Clicks the view with the id once it is shown, and returns the screen it started. */
    public static Intent clickAndFollow(android.app.Activity activity, int id) {
        // findViewById alone can return a view that exists but is not shown yet while the screen
        // loads.
        View view = TestSession.waitFor(() -> {
            View v = activity.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
        view.performClick();
        return TestSession.nextStarted(activity);
    }

    /** The row of the list (found by id under root each time) that shows the text. */
    public static View row(View root, int listId, String text) {
        return TestSession.waitFor(() -> {
            // The list is looked up again on each poll, because the screen can replace it while
            // loading.
            RecyclerView list = root.findViewById(listId);
            if (list == null) return null;
            // A RecyclerView only binds rows once it has been measured and laid out. The 4000
            // pixel height lets rows far down the list be bound too.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            View v = TestSession.viewWithText(list, text);
            while (v != null && v.getParent() != list) v = (View) v.getParent();
            return v;
        });
    }
}
