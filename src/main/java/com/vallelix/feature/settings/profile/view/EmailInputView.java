/*
 * Shows and edits one email address. The view holds either a label spinner or a fixed primary
 * caption, plus a text field with a clear icon and an underline that turns red for a malformed
 * address. update binds an address and rewires every listener; typing, label changes and clear
 * taps then go back to the inherited listener as edit-start, edit-end and cleared events. The
 * current address lives in the inherited entry field and is reassigned from the results of
 * withValue and withLabel. getEntry refreshes it from the text field on every read.
 */
package com.vallelix.feature.settings.profile.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.RightCompoundDrawableClickListener;
import com.vallelix.util.UiUtils;

import nl.vallelix.ritualsconnect.R;

public class EmailInputView extends SettingsInputView<UserResponse.EmailAddress>
    implements AdapterView.OnItemSelectedListener {

    private Spinner labelSelector;
    private TextView primaryLabel;
    private EditText emailInput;

    public EmailInputView(Context context) {
        super(context);
        initialize(context);
    }

    public EmailInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EmailInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public EmailInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_email_input, this);
        labelSelector = view.findViewById(R.id.type_selector);
        primaryLabel = view.findViewById(R.id.primary_label);
        emailInput = view.findViewById(R.id.email_input);

        // Converts 5 dp to pixels for this screen. The value is passed to the right-drawable touch
        // listener that update attaches to the text field.
        closeIconPadding = UiUtils.convertDpsToPixels(context, 5);
        // The spinner is filled from the contact_type_array resource. Positions are converted to
        // labels and back through the inherited getLabelForIndex and getIndexOfLabel.
        labelSelector.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_phone_label_item, getStringArray()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only the collapsed spinner view loses its left padding. Drop-down rows come from
                // getDropDownView and keep their padding.
                View v = super.getView(position, convertView, parent);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
                return v;
            }
        });
    }

    private String[] getStringArray() {
        return getResources().getStringArray(R.array.contact_type_array);
    }

    public void update(final UserResponse.EmailAddress emailAddress) {
        entry = emailAddress;

        // The watcher is detached before the field is refilled, so the setText below does not
        // reach it. It is added back as the last step of update.
        emailInput.removeTextChangedListener(textWatcher);
        // Clears any error left over from a previously bound address.
        emailInput.setError(null);
        labelSelector.setOnItemSelectedListener(null);
        // A primary address shows the fixed caption in place of the spinner, so its label cannot
        // be changed here.
        primaryLabel.setVisibility(emailAddress.isPrimary() ? VISIBLE : GONE);
        labelSelector.setVisibility(emailAddress.isPrimary() ? GONE : VISIBLE);
        labelSelector.setSelection(getIndexOfLabel(emailAddress.getLabel()));

        emailInput.setText(emailAddress.getValue());
        emailInput.setInputType(getInputType(emailAddress));
        emailInput.setTextColor(getEmailTextColor(emailAddress));
        // A focused field keeps the caret at the end of the new text. An unfocused one goes back
        // to the start, so a long address shows its first characters.
        emailInput.setSelection(hasFocus() ? emailInput.getText().length() : 0);

        setBackgroundForEmailValue(hasFocus());
        setClearIcon(emailAddress);
        // Validity is shown once focus is lost: the caret returns to the start and the underline
        // is recomputed as unfocused. A value such as "abc" is therefore marked red only after the
        // field is left.
        emailInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                emailInput.setSelection(0);
                setBackgroundForEmailValue(false);
            }
        });

        labelSelector.setOnItemSelectedListener(this);
        emailInput.setOnTouchListener(new RightCompoundDrawableClickListener(closeIconPadding) {
            @Override
            protected void onDrawableClicked(View view) {
                // Reports the address passed to this update call, which the closure captured, not
                // any later value held in entry.
                if (listener != null) {
                    listener.onEntryCleared(EmailInputView.this, emailAddress);
                }
            }
        });
        emailInput.addTextChangedListener(textWatcher);
    }

    private int getInputType(UserResponse.EmailAddress emailAddress) {
        // TYPE_NULL gives a primary address no keyboard input type. Other addresses get the
        // email-address text variation.
        return emailAddress.isPrimary() ? InputType.TYPE_NULL
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    private int getEmailTextColor(UserResponse.EmailAddress emailAddress) {
        int color = emailAddress.isPrimary() ? R.color.grey_dark : R.color.grey_850;
        return ContextCompat.getColor(getContext(), color);
    }

    private void setClearIcon(UserResponse.EmailAddress emailAddress) {
        // The clear icon appears only for a non-primary address whose value is not empty.
        Drawable clearIcon = !emailAddress.isPrimary() && !emailAddress.getValue().isEmpty() ?
                ContextCompat.getDrawable(getContext(), R.drawable.ic_rsvp_decline_default) : null;
        emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
    }

    private void setBackgroundForEmailValue(boolean hasFocus) {
        // Valid styling wins while the field is focused or the value is empty. Otherwise the value
        // is matched against Patterns.EMAIL_ADDRESS, so "abc", with no "@", gets the red
        // underline.
        if (hasFocus || entry.getValue().isEmpty() || isEmailValid()) {
            setValidEmailBackground();
        } else {
            setInvalidEmailBackground();
        }
    }

    private void setInvalidEmailBackground() {
        Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.shape_underline_accent);
        // If the drawable cannot be loaded, the previous background stays.
        if (shape != null) {
            // SRC_IN paints the underline shape red and keeps its outline.
            shape.setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_IN);
            emailInput.setBackground(shape);
        }
    }

    private void setValidEmailBackground() {
        int accentColor = NetworkColors.getInstance().getToolbarBgColor();
        Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.background_login_input_field);
        emailInput.setBackground(shape);
        UiUtils.updateEditTextColors(emailInput, accentColor);
    }

    private boolean isEmailValid() {
        String emailValue = entry.getValue();
        return Patterns.EMAIL_ADDRESS.matcher(emailValue).matches();
    }

    @Override
    protected void onEditStart(CharSequence s) {
        // Stores the raw changed text, untrimmed. Trimming happens only in getEntry.
        entry = entry.withValue(s.toString());
        if (listener != null) {
            listener.onEntryEditStart(this, entry);
        }
    }

    @Override
    protected void onEditEnd() {
        if (listener != null) {
            listener.onEntryEditEnd(this);
        }
    }

    @Override
    public UserResponse.EmailAddress getEntry() {
        entry = entry.withValue(emailInput.getText().toString().trim());
        return entry;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        UserResponse.ContactLabel newLabel = getLabelForIndex(position);
        // A new label rebinds the view and reports edit end only when there is a value. Selecting
        // the label already held does nothing, which also stops the update call here from
        // re-entering this method.
        if (newLabel != entry.getLabel()) {
            entry = entry.withLabel(newLabel);
            update(entry);
            if (listener != null && !entry.getValue().isEmpty()) {
                listener.onEntryEditEnd(this);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
