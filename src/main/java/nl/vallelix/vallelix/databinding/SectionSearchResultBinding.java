/*
 * Binds the search result section header, a LinearLayout root with one required text view. inflate
 * builds the layout under a parent and attaches it only when asked. bind resolves
 * searchSectionTextView and rejects a layout that lacks it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for section_search_result.xml layout.
 */
public final class SectionSearchResultBinding implements ViewBinding
{
    /**
     * Root returned by getRoot, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView searchSectionTextView;

    private SectionSearchResultBinding(@NonNull LinearLayout rootView,
            @NonNull TextView searchSectionTextView)
    {
        this.rootView = rootView;
        this.searchSectionTextView = searchSectionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static SectionSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent)
    {
        // Layout parameters come from parent even when the view is not attached; addView below
        // does the attaching on request.
        View root = inflater.inflate(R.layout.section_search_result, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionSearchResultBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // With a single lookup, a break always reports searchSectionTextView.
        missingId:
        {
            id = R.id.searchSectionTextView;
            TextView searchSectionTextView = rootView.findViewById(id);
            if (searchSectionTextView == null)
            {
                break missingId;
            }

            // The cast to LinearLayout runs only after the text view is found, so a wrong root
            // type shows up here as ClassCastException.
            return new SectionSearchResultBinding(((LinearLayout) rootView), searchSectionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
