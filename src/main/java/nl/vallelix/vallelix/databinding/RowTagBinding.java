/*
 * Binds the tag row layout, whose ConstraintLayout root contains a required checkbox. bind looks
 * up only the checkbox. The container field is the root itself, so it and rootView always refer to
 * the same object.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_tag.xml layout.
 */
public final class RowTagBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox checkBoxTag;

    /**
     * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    private RowTagBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox checkBoxTag,
            @NonNull ConstraintLayout container)
    {
        this.rootView = rootView;
        this.checkBoxTag = checkBoxTag;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowTagBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // Inflated with parent's layout parameters but attached only on request, then resolved
        // through bind.
        View root = inflater.inflate(R.layout.row_tag, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTagBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // checkBoxTag is the only lookup, so it is the only ID this block can report as missing.
        missingId:
        {
            id = R.id.checkBoxTag;
            AppCompatCheckBox checkBoxTag = rootView.findViewById(id);
            if (checkBoxTag == null)
            {
                break missingId;
            }

            // No null check here: the root was passed in non-null, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new RowTagBinding(((ConstraintLayout) rootView), checkBoxTag, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
