/*
 * Binds the title row layout, a FrameLayout root with one required text view, which bind resolves
 * once and exposes as titleTextView.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_title.xml layout.
 */
public final class RowTitleBinding implements ViewBinding
{
    /**
     * Root returned by getRoot, cast to FrameLayout in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleTextView;

    private RowTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView titleTextView)
    {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // parent only supplies layout parameters here; the row joins parent's children only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.row_title, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTitleBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // titleTextView is the only lookup, so it is the only ID this can report missing.
        missingId:
        {
            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null)
            {
                break missingId;
            }

            // The FrameLayout cast runs after the child is found and throws ClassCastException if
            // the root is another type.
            return new RowTitleBinding(((FrameLayout) rootView), titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
