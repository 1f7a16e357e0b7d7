/*
 * Inflates or binds a LinearLayout holding two text views, labelFilter and prefixTextView. inflate
 * passes the inflated view to bind. bind looks up the children by id and fails with a
 * NullPointerException naming the first one absent.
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

public final class ViewFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelFilter;

    @NonNull
    public final TextView prefixTextView;

    private ViewFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView labelFilter,
                              @NonNull TextView prefixTextView) {
        this.rootView = rootView;
        this.labelFilter = labelFilter;
        this.prefixTextView = prefixTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFilterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters, while attaching is
        // done afterwards with addView. As a result, inflate returns the new view, not the parent.
        View root = inflater.inflate(R.layout.view_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id assignment inside the argument keeps id current for the failure message after
            // each break.
            TextView labelFilter = rootView.findViewById(id = R.id.labelFilter);
            if (labelFilter == null) {
                break missingId;
            }

            TextView prefixTextView = rootView.findViewById(id = R.id.prefixTextView);
            if (prefixTextView == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root of any type other than LinearLayout
            // throws ClassCastException.
            return new ViewFilterBinding((LinearLayout) rootView, labelFilter, prefixTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
