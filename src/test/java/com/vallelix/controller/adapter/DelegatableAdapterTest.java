/*
 * Checks that DelegatableAdapter gives each item the view type of the delegate that claims it,
 * creates and binds that delegate's view holder, and that updateItem replaces an item only inside
 * the list's bounds. The delegates build their views from a context that carries the app theme.
 */
package com.vallelix.controller.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.controller.adapter.delegates.DividerDelegate;
import com.vallelix.controller.adapter.delegates.Title;
import com.vallelix.controller.adapter.delegates.TitleDelegate;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The list framework the screens' lists rest on: each item goes to the delegate that claims it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DelegatableAdapterTest {

    /**
     * Each delegate inflates its views from this context, so it wraps the application in the app
     * theme instead of using the bare application.
     */
    private final Context context = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void eachItemIsShownByTheDelegateThatClaimsItAndAnUnclaimedItemFails() {
        DelegatableAdapter adapter = new DelegatableAdapter().addDelegate(new TitleDelegate(context)).addDelegate(new DividerDelegate(context));
        adapter.setItems(Arrays.asList(new Title("Today"), DividerDelegate.Divider.INSTANCE, new Title("Earlier"), "stray"));

        // Positions 0 and 2 both hold a Title, so they must share one view type; position 1 holds
        // the divider and must get a different one.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));

        FrameLayout parent = new FrameLayout(context);
        // A holder is created from a view type and only then bound to a position; binding position
        // 2 must put that item's text into the title view.
        RecyclerView.ViewHolder title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(title, 2);
        assertTrue(title instanceof TitleDelegate.ViewHolder);
        assertEquals("Earlier", ((TextView) title.itemView.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof DividerDelegate.ViewHolder);

        // Position 3 holds a plain string that no added delegate claims, so asking for its view
        // type throws instead of returning a default.
        assertThrows(IllegalStateException.class, () -> adapter.getItemViewType(3));
    }

    @Test
    public void anItemIsReplacedOnlyAtAPositionInTheList() {
        DelegatableAdapter adapter = new DelegatableAdapter().addDelegate(new TitleDelegate(context));
        adapter.setItems(Arrays.asList(new Title("A"), new Title("B")));

        // Index 1 lies inside the two-item list, so that item is replaced.
        adapter.updateItem(new Title("B2"), 1, true);
        // Index 2 equals the list size, so this call must leave the list unchanged rather than
        // append or throw.
        adapter.updateItem(new Title("C"), 2, false);

        // The lists are compared with equals, so this check passes only if Title compares by its
        // text, since the expected entries are new instances.
        assertEquals(Arrays.asList(new Title("A"), new Title("B2")), adapter.getItems());
    }
}
