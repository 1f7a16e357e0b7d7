/*
 * Binds a layout whose root is itself the journeys RecyclerView, so bind needs no child lookups.
 * It casts the root and uses it for both the root and the list field.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_journey_list.xml</code>.
 */
public final class FragmentJourneyListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * Same object as rootView: getRoot() and listJourneys refer to one RecyclerView.
     */
    @NonNull
    public final RecyclerView listJourneys;

    private FragmentJourneyListBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView listJourneys) {
        this.rootView = rootView;
        this.listJourneys = listJourneys;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_journey_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJourneyListBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently and store null in both fields, so this explicit
        // check rejects a null root despite the @NonNull annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The view's ID is not checked, so any RecyclerView passed in is accepted. Any other view
        // type throws ClassCastException.
        RecyclerView listJourneys = (RecyclerView) rootView;
        return new FragmentJourneyListBinding(listJourneys, listJourneys);
    }
}
