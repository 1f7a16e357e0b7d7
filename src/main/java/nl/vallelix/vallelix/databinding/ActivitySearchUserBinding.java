/*
 * Gives typed access to the views of the activity_search_user layout. Both inflate overloads build
 * the view tree from that layout and pass it to bind. bind looks up the list container and the
 * toolbar by id and wraps them together with the root. If either lookup finds nothing, bind throws
 * instead of returning a partly filled binding.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySearchUserBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout searchListFrameLayout;
    public final Toolbar toolbar;

    private ActivitySearchUserBinding(LinearLayout rootView, FrameLayout searchListFrameLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.searchListFrameLayout = searchListFrameLayout;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySearchUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivitySearchUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and only added to the parent afterward, so a
        // true attachToParent with a null parent throws at addView. The parent is still passed so
        // the root gets layout params generated from it.
        View root = inflater.inflate(R.layout.activity_search_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySearchUserBinding bind(View rootView) {
        // id holds the last looked-up view, so a failed lookup reports its resource name.
        int id;
        missingId: {
            id = R.id.searchListFrameLayout;
            FrameLayout searchListFrameLayout = rootView.findViewById(id);
            if (searchListFrameLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root view of any other type makes bind throw
            // ClassCastException.
            return new ActivitySearchUserBinding((LinearLayout) rootView, searchListFrameLayout,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
