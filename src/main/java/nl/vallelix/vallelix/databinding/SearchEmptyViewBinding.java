/*
 * Wraps a LinearLayout root that exposes no child views. bind only checks for null and casts, and
 * there is no inflate method, so callers must supply an already built view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class SearchEmptyViewBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    private SearchEmptyViewBinding(@NonNull LinearLayout rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static SearchEmptyViewBinding bind(@NonNull View rootView)
    {
        // A null root throws NullPointerException with the message "rootView" before the cast is
        // reached.
        Objects.requireNonNull(rootView, "rootView");

        return new SearchEmptyViewBinding((LinearLayout) rootView);
    }
}
