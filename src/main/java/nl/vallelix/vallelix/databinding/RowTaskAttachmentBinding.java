/*
 * Binds the task attachment row, a LinearLayoutCompat root holding a file name, a file type icon
 * and an options button. inflate and bind follow the same order as the other row bindings: inflate
 * against the parent, attach only on request, then resolve the children in bind. The
 * attachmentContainerLayout field is the root itself, taken by a cast rather than looked up. A
 * root of the wrong type therefore fails before any child is checked.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_task_attachment.xml layout.
 */
public final class RowTaskAttachmentBinding implements ViewBinding
{
    /**
     * Root returned by getRoot; the same object as attachmentContainerLayout.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Set by casting the root in bind, so it can never be missing, only of the wrong type.
     */
    @NonNull
    public final LinearLayoutCompat attachmentContainerLayout;

    @NonNull
    public final TextView fileNameTextView;

    @NonNull
    public final ImageButton fileOptionsImageButton;

    @NonNull
    public final ImageView fileTypeImageView;

    private RowTaskAttachmentBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat attachmentContainerLayout,
            @NonNull TextView fileNameTextView,
            @NonNull ImageButton fileOptionsImageButton,
            @NonNull ImageView fileTypeImageView
    )
    {
        this.rootView = rootView;
        this.attachmentContainerLayout = attachmentContainerLayout;
        this.fileNameTextView = fileNameTextView;
        this.fileOptionsImageButton = fileOptionsImageButton;
        this.fileTypeImageView = fileTypeImageView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowTaskAttachmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // The parent is used only to build layout parameters during inflation; attachToParent
        // alone decides whether the row is added.
        View root = inflater.inflate(R.layout.row_task_attachment, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTaskAttachmentBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // The cast comes first and does not set id, so the later breaks can only report one of the
        // three looked-up IDs. Those are checked in the order file name, options button, type
        // icon.
        missingId:
        {
            LinearLayoutCompat attachmentContainerLayout = (LinearLayoutCompat) rootView;

            id = R.id.fileNameTextView;
            TextView fileNameTextView = rootView.findViewById(id);
            if (fileNameTextView == null)
            {
                break missingId;
            }

            id = R.id.fileOptionsImageButton;
            ImageButton fileOptionsImageButton = rootView.findViewById(id);
            if (fileOptionsImageButton == null)
            {
                break missingId;
            }

            id = R.id.fileTypeImageView;
            ImageView fileTypeImageView = rootView.findViewById(id);
            if (fileTypeImageView == null)
            {
                break missingId;
            }

            // The root is cast twice, once for rootView and once for attachmentContainerLayout;
            // both yield the same instance.
            return new RowTaskAttachmentBinding(
                    ((LinearLayoutCompat) rootView),
                    attachmentContainerLayout,
                    fileNameTextView,
                    fileOptionsImageButton,
                    fileTypeImageView);
        }
        // Names the first of the three lookups that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
