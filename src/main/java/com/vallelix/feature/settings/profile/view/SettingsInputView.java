/*
 * Subclasses keep their value in entry, return it from getEntry, and attach textWatcher to their
 * own field so each text change becomes onEditStart then onEditEnd. The listener is supplied from
 * outside. Label positions and ContactLabel values convert both ways through ordinals.
 */
package com.vallelix.feature.settings.profile.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallelix.module.data.model.api.response.UserResponse;

/**
 * Base of the contact entry rows (phone, e-mail): holds the entry, its listener and the text
 * watcher that reports edits; the label spinner index follows the order of contact_type_array.
 */
public abstract class SettingsInputView<T> extends LinearLayout {

    protected T entry;
    /**
     * Stays null until setUpdateListener is called.
     */
    protected SettingsEntryUpdateListener<T, SettingsInputView> listener;
    protected int closeIconPadding;

    /**
     * For each text change onEditStart gets the new text first, and onEditEnd follows once the
     * change is applied.
     */
    protected final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onEditStart(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            onEditEnd();
        }
    };

    public SettingsInputView(Context context) {
        super(context);
    }

    public SettingsInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingsInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setUpdateListener(SettingsEntryUpdateListener<T, SettingsInputView> listener) {
        this.listener = listener;
    }

    /**
     * A null label maps to 0, the same index as the first ContactLabel; otherwise the ordinal is
     * the index.
     */
    protected int getIndexOfLabel(UserResponse.ContactLabel label) {
        return label == null ? 0 : label.ordinal();
    }

    protected UserResponse.ContactLabel getLabelForIndex(int index) {
        // Inverse of getIndexOfLabel; an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        return UserResponse.ContactLabel.values()[index];
    }

    protected abstract void onEditStart(CharSequence s);

    protected abstract void onEditEnd();

    public abstract T getEntry();
}
