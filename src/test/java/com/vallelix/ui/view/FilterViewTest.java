/*
 * Checks that a FilterView built in code inflates its own layout, hides the prefix view while the
 * prefix is empty, and shows the prefix text once one is set, while the label keeps the text set
 * by setText.
 */
package com.vallelix.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterViewTest {

    @Test
    public void inflatesItsLayoutAndShowsThePrefixOnlyWhenSet() {
        // The view gets the app theme through a ContextThemeWrapper around the Robolectric
        // application, so its children are reached by id without any activity.
        FilterView view = new FilterView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        TextView prefix = view.findViewById(R.id.prefixTextView);

        view.setText("Open tasks");
        // An empty prefix counts as unset, so the prefix view is expected to be GONE, not just
        // blank.
        view.setPrefix("");
        assertEquals(View.GONE, prefix.getVisibility());

        view.setPrefix("Due:");
        assertEquals(View.VISIBLE, prefix.getVisibility());
        assertEquals("Due:", prefix.getText().toString());
        assertEquals("Open tasks", ((TextView) view.findViewById(R.id.labelFilter)).getText().toString());
    }
}
