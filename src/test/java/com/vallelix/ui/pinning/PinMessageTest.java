package com.vallelix.ui.pinning;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.fragments.TimelineTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PinMessageTest {

    /**
     * Job 14: a group admin pins an update of a department group from its tile's options; refreshed, the timeline shows
     * it on top among the pinned items; unpinning it from there takes the pin away again.
     */
    @Test
    public void groupAdminPinsAndUnpinsAnUpdate() throws Exception {
        String text = "Dock schedule " + System.nanoTime();
        // Posted by the account that then signs in as group admin. Its EID is used to read the pin
        // state.
        JsonObject update = TimelineTest.post("ben@example.org", "secret456", TimelineTest.update(text, "g2"));
        String eid = update.get("EID").getAsString();
        MainActivity main = TestSession.signIn("ben@example.org", "secret456", "Harbor Works");
        RecyclerView list = main.findViewById(R.id.recyclerView);

        View tile = row(list, TimelineTest.shown(list, text));
        tile.findViewById(R.id.headerOptionsCompatImageButton).performClick();
        // Chosen by string resource so the label matches whatever the app shows.
        chooseOption(main, main.getString(R.string.MESSAGE_PIN_TITLE));
        // The first dialog is kept so the unpin step waits for a new one instead of clicking this
        // one again.
        AlertDialog confirm = confirm(null);
        TestSession.waitFor(() -> pinned(eid));
        // The timeline fetches its pins when it (re)loads: the user pulls to refresh.
        list.scrollToPosition(0);
        TimelineTest.refreshListener(main.findViewById(R.id.pullToRefresh)).onRefresh();

        // Pinned items show as the first child, the one holding the pinnedItemsViewPager.
        TestSession.waitFor(() -> {
            TimelineTest.layout(list);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.pinnedItemsViewPager) != null
                    && TestSession.viewWithText(list.getChildAt(0), text) != null;
        });
        View pinnedItem = TestSession.viewWithText(list.getChildAt(0), text);
        while (pinnedItem.findViewById(R.id.pinMoreIcon) == null) pinnedItem = (View) pinnedItem.getParent();
        pinnedItem.findViewById(R.id.pinMoreIcon).performClick();
        chooseOption(main, main.getString(R.string.MESSAGE_PIN_REMOVE));
        confirm(confirm);
        TestSession.waitFor(() -> !pinned(eid));
    }

    /** Waits for a confirmation other than the one before and accepts it. */
    private static AlertDialog confirm(AlertDialog before) {
        // Only the latest dialog is visible here, so it is compared by identity with the earlier
        // one.
        AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Whether the backend holds the message as pinned, read as its author sees it. */
    private static boolean pinned(String eid) {
        try {
            JsonObject m = TimelineTest.call("GET", "networks/net1/messages/" + eid, TestSession.token("ben@example.org", "secret456"), null);
            // A missing or JSON-null "pinned" means the message is not pinned.
            return m.has("pinned") && !m.get("pinned").isJsonNull();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row with the label in the message options sheet. */
    private static void chooseOption(MainActivity main, String label) {
        RecyclerView options = TestSession.waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // A dismissed earlier sheet may still be the latest dialog, so only a showing one is
            // used.
            return sheet == null || !sheet.isShowing() ? null : (RecyclerView) sheet.findViewById(R.id.messageOptionsList);
        });
        View option = row(options, TimelineTest.shown(options, label));
        // performClick returns false when no listener ran. In that case the unpin container inside
        // the row takes the click.
        assertTrue(option.performClick() || clickInner(option));
    }

    private static boolean clickInner(View row) {
        // If the row has no such container this gives false and the assertion fails.
        View container = row.findViewById(R.id.unpinOptionContainer);
        return container != null && container.performClick();
    }

    private static View row(RecyclerView list, View inner) {
        while (inner.getParent() != list) inner = (View) inner.getParent();
        return inner;
    }
}
