/*
 * Binds the link row layout, whose FrameLayout root holds a single required text view, resolving
 * it once in bind so callers can use the linkTextView field.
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
 * Binding class for row_link.xml layout.
 */
public final class RowLinkBinding implements ViewBinding
{
    /**
     * Root returned by getRoot; bind casts the given view to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView linkTextView;

    private RowLinkBinding(@NonNull FrameLayout rootView, @NonNull TextView linkTextView)
    {
        this.rootView = rootView;
        this.linkTextView = linkTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowLinkBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // The root is inflated with parent's layout parameters but not attached. It is added to
        // parent only when attachToParent is true, and always goes through bind afterwards.
        View root = inflater.inflate(R.layout.row_link, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowLinkBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // With only one lookup, a break here always reports linkTextView as the missing ID.
        missingId:
        {
            id = R.id.linkTextView;
            TextView linkTextView = rootView.findViewById(id);
            if (linkTextView == null)
            {
                break missingId;
            }

            // The FrameLayout cast runs only after linkTextView is found, so a wrong root type
            // surfaces as ClassCastException here.
            return new RowLinkBinding(((FrameLayout) rootView), linkTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
