/*
 * Shows and edits one telephone number: a label spinner, a country calling-code field shown with a
 * "+", and the number with a clear icon. update binds a number and rewires the listeners; typing,
 * label changes and clear taps go to the inherited listener. Tapping the code field asks a
 * separate PhoneDataRequestedListener for a code, and the chosen code comes back through
 * onIddReceived. Each change to entry here also sets the view's tag to the entry's hash code, the
 * same number sent with the code request.
 */
package com.vallelix.feature.settings.profile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.RightCompoundDrawableClickListener;
import com.vallelix.util.UiUtils;

import nl.vallelix.ritualsconnect.R;

public class TelephoneInputView extends SettingsInputView<UserResponse.TelephoneNumber>
    implements AdapterView.OnItemSelectedListener {

    /**
     * hashCode is the current entry's hash, which equals this view's tag, and countryCode is the
     * entry's current IDD code.
     */
    public interface PhoneDataRequestedListener {
        void onIddCodeRequested(int hashCode, String countryCode);
    }

    private Spinner labelSelector;
    private EditText countryCodeInput;
    private EditText phoneInput;
    private PhoneDataRequestedListener phoneDataListener;

    public TelephoneInputView(Context context) {
        super(context);
        initialize(context);
    }

    public TelephoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TelephoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public TelephoneInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_telephone_input, this);
        labelSelector = view.findViewById(R.id.type_selector);
        countryCodeInput = view.findViewById(R.id.country_code_selector);
        phoneInput = view.findViewById(R.id.phone_input);

        // Converts 5 dp to pixels. The value is passed to the touch listener that update attaches
        // to detect taps on the clear icon.
        closeIconPadding = UiUtils.convertDpsToPixels(context, 5);
        labelSelector.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_phone_label_item, getStringArray()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
                return v;
            }
        });
        // The number field is tinted with the network accent colour only once, here. This view has
        // no invalid state that would replace the tint.
        int accentColor = NetworkColors.getInstance().getToolbarBgColor();
        UiUtils.updateEditTextColors(phoneInput, accentColor);
    }

    private String[] getStringArray() {
        return getResources().getStringArray(R.array.contact_type_array);
    }

    public void update(final UserResponse.TelephoneNumber telephoneNumber) {
        entry = telephoneNumber;
        // The tag tracks the hash of the bound entry, so it has to be refreshed wherever entry is
        // reassigned.
        setTag(entry.hashCode());

        // The watcher is detached so that the setText below is not treated as typing. It is added
        // back at the end.
        phoneInput.removeTextChangedListener(textWatcher);
        labelSelector.setOnItemSelectedListener(null);
        UserResponse.ContactLabel userContactLabel = telephoneNumber.getLabel();
        // An IDD code of "31", for example, is displayed as "+31".
        String countryCode = "+" + telephoneNumber.getIddCode();

        // An INTERNAL label hides the country code field. Any other label shows it.
        countryCodeInput.setVisibility(userContactLabel == UserResponse.ContactLabel.INTERNAL ? GONE : VISIBLE);
        countryCodeInput.setText(countryCode);
        countryCodeInput.setOnClickListener(v -> {
            if (phoneDataListener != null) {
                // Reads entry when the field is tapped, not the number passed to update, so a
                // request made after edits or a label change carries the latest hash and code.
                phoneDataListener.onIddCodeRequested(entry.hashCode(), entry.getIddCode());
            }
        });

        phoneInput.setText(telephoneNumber.getValue());
        // The caret always goes to the end of the number, focused or not.
        phoneInput.setSelection(phoneInput.getText().length());
        labelSelector.setSelection(getIndexOfLabel(telephoneNumber.getLabel()));

        // The clear icon shows whenever there is a number, whatever the label.
        Drawable clearIcon = !telephoneNumber.getValue().isEmpty() ?
                ContextCompat.getDrawable(getContext(), R.drawable.ic_rsvp_decline_default) : null;
        phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        labelSelector.setOnItemSelectedListener(this);
        phoneInput.setOnTouchListener(new RightCompoundDrawableClickListener(closeIconPadding) {
            @Override
            protected void onDrawableClicked(View view) {
                if (listener != null) {
                    // Reports the number captured when update ran, not later edits held in entry.
                    listener.onEntryCleared(TelephoneInputView.this, telephoneNumber);
                }
            }
        });
        phoneInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onEditStart(CharSequence s) {
        // Stores the raw changed text. Trimming happens only in getEntry.
        entry = entry.withValue(s.toString());
        setTag(entry.hashCode());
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
    public UserResponse.TelephoneNumber getEntry() {
        // Stores the trimmed field text, so " 0612 " becomes "0612", and re-tags because the new
        // value can change the hash.
        entry = entry.withValue(phoneInput.getText().toString().trim());
        setTag(entry.hashCode());
        return entry;
    }

    public void setPhoneDataRequestedListener(PhoneDataRequestedListener listener) {
        phoneDataListener = listener;
    }

    public void onIddReceived(String selectedCountry) {
        // Stores the new code and rebinds, which refreshes the "+" text and the tag. An edit end
        // is reported only for a non-empty number, so choosing a code for a blank row sends no
        // event.
        entry = entry.withIddCode(selectedCountry);
        update(entry);
        if (listener != null && !entry.getValue().isEmpty()) {
            listener.onEntryEditEnd(this);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        UserResponse.ContactLabel newLabel = getLabelForIndex(position);
        // A new label rebinds the view, and an edit end is reported only when there is a number.
        // Re-selecting the current label is ignored, which keeps the update call from re-entering
        // this method.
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
