/*
 * Drives PinnerRenderer and DeletableRenderer with stub models and checks which views each one
 * shows, hides or fills. The stubs return fixed id, type and permissions, so each test varies only
 * the pin text or the deleted text. Each test renders twice with the same renderer, which shows
 * that a later render undoes what an earlier one set, as happens when a recycled row is bound
 * again.
 */
package com.vallelix.controller.adapter.delegates.renderers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.ui.models.Deletable;
import com.vallelix.ui.models.HasPinner;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The visible and hidden branches of the tile renderers the timeline and detail screens share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RenderersTest {

    /**
     * The renderers work on views built from this context, so it wraps the application in the app
     * theme.
     */
    private final Context context = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Builds a pinned model whose pin text is the given value; every other member returns a fixed
     * value that the pin checks do not depend on.
     */
    private static HasPinner pinned(CharSequence by) {
        return new HasPinner() {
            @Override public CharSequence getPinInfo() { return by; }
            @Override public String getEid() { return "m1"; }
            @Override public MessageModel.Type getType() { return MessageModel.Type.UPDATE; }
            @Override public String getPermissions() { return ""; }
        };
    }

    /**
     * isDeleted is derived from the text: a non-null text makes the model deleted and null makes
     * it an ordinary message, so one helper covers both branches.
     */
    private static Deletable deleted(String text) {
        return new Deletable() {
            @Override public String getDeletedText() { return text; }
            @Override public boolean isDeleted() { return text != null; }
            @Override public String getEid() { return "m1"; }
            @Override public MessageModel.Type getType() { return MessageModel.Type.UPDATE; }
            @Override public String getPermissions() { return ""; }
        };
    }

    @Test
    public void thePinLineShowsOnlyForANamedPinner() {
        View container = new FrameLayout(context);
        TextView name = new TextView(context);
        // The third view is not asserted on; only the container's visibility and the name text are
        // checked.
        PinnerRenderer renderer = new PinnerRenderer(container, name, new View(context));

        renderer.render(pinned("Pinned by Anna Berg"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Pinned by Anna Berg", name.getText().toString());

        // A pin text made only of spaces counts as no pinner, so the same container goes from
        // visible back to gone.
        renderer.render(pinned("  "));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void aDeletedMessageShowsItsDeletedTextAndNoLikesUntilTheRowIsReused() {
        View like = new View(context);
        View likes = new View(context);
        FrameLayout embeds = new FrameLayout(context);
        // One child is added so that clearing the embeds shows up as a drop from one child to
        // zero.
        embeds.addView(new View(context));
        View readMore = new View(context);
        TextView body = new TextView(context);
        DeletableRenderer renderer = new DeletableRenderer(like, likes, embeds, readMore, body);

        renderer.render(deleted("This message was deleted"));
        assertEquals(View.GONE, like.getVisibility());
        assertEquals(View.GONE, likes.getVisibility());
        assertEquals(0, embeds.getChildCount());
        assertEquals("This message was deleted", body.getText().toString());
        // The deleted text is also set apart by switching the body to italic.
        assertEquals(Typeface.ITALIC, body.getTypeface().getStyle());

        // Rendering a non-deleted model on the same views must bring back the like button and the
        // normal typeface that the deleted render changed.
        renderer.render(deleted(null));
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(Typeface.NORMAL, body.getTypeface().getStyle());
    }
}
