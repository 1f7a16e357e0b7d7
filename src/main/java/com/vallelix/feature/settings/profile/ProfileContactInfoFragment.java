/*
 * Shows and edits the user's contact details: five address fields plus two sections holding one
 * input view per phone number and per email address, all driven by a shared
 * profileSettingsViewModel. onStart asks the view model to load the contact data, and the observer
 * hands each ContactInfo state to the display methods, which reuse, add or trim child views so the
 * sections match the lists. Edits flow back the other way: address fields report when focus
 * changes, and phone and email views report through listeners that rebuild the full list from the
 * child views. Picking a phone country code goes through a separate activity under request code
 * 37, and its result is routed to the child view whose tag matches the returned identifier.
 */
package com.vallelix.feature.settings.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.feature.settings.profile.selection.PhoneIddSelectionActivity;
import com.vallelix.feature.settings.profile.view.EmailInputView;
import com.vallelix.feature.settings.profile.view.SettingsEntryUpdateListener;
import com.vallelix.feature.settings.profile.view.SettingsInputView;
import com.vallelix.feature.settings.profile.view.TelephoneInputView;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.ui.state.UiState;
import com.vallelix.ui.view.SectionView;
import com.vallelix.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class ProfileContactInfoFragment extends ProfileSettingsFragment implements TelephoneInputView.PhoneDataRequestedListener {

    private TextInputEditText addressTextInputEditText;
    private TextInputEditText addressOptionalTextInputEditText;
    private TextInputEditText zipCodeTextInputEditText;
    private TextInputEditText cityTextInputEditText;
    private TextInputEditText countryTextInputEditText;
    private SectionView phoneSectionView;
    private SectionView emailSectionView;

    /**
     * When a phone edit ends, the whole phone list is read back from the views and sent, not just
     * the edited entry; clearing sends only the single cleared entry.
     */
    private final SettingsEntryUpdateListener<UserResponse.TelephoneNumber, SettingsInputView> phoneListener = new SettingsEntryUpdateListener<UserResponse.TelephoneNumber, SettingsInputView>() {
        @Override
        public void onEntryEditStart(SettingsInputView view, UserResponse.TelephoneNumber entry) {
            // Nothing to do.
        }

        @Override
        public void onEntryEditEnd(SettingsInputView view) {
            profileSettingsViewModel.setUserPhones(getTelephoneNumbers());
        }

        @Override
        public void onEntryCleared(SettingsInputView view, UserResponse.TelephoneNumber entry) {
            profileSettingsViewModel.onPhoneClearedClicked(entry);
        }
    };

    /**
     * Same shape as phoneListener: the end of an edit resends every email shown, and clearing
     * sends only the cleared entry.
     */
    private final SettingsEntryUpdateListener<UserResponse.EmailAddress, SettingsInputView> emailListener = new SettingsEntryUpdateListener<UserResponse.EmailAddress, SettingsInputView>() {
        @Override
        public void onEntryEditStart(SettingsInputView view, UserResponse.EmailAddress entry) {
            // Nothing to do.
        }

        @Override
        public void onEntryEditEnd(SettingsInputView view) {
            profileSettingsViewModel.setUserEmails(getEmailAddresses());
        }

        @Override
        public void onEntryCleared(SettingsInputView view, UserResponse.EmailAddress entry) {
            profileSettingsViewModel.onEmailCleared(entry);
        }
    };

    /**
     * The network id is stored in the fragment arguments under "NETWORK_EID", so the framework can
     * restore it when it recreates the fragment.
     */
    public static ProfileContactInfoFragment getInstance(String networkEid) {
        Bundle args = new Bundle();
        args.putString("NETWORK_EID", networkEid);

        ProfileContactInfoFragment fragment = new ProfileContactInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The four typed address fields report through focus changes, while the country field uses a
     * click listener. Both point at this fragment, whose onFocusChange and onClick filter by view
     * id.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addressTextInputEditText = view.findViewById(R.id.addressTextInputEditText);
        addressTextInputEditText.setOnFocusChangeListener(this);

        addressOptionalTextInputEditText = view.findViewById(R.id.addressOptionalTextInputEditText);
        addressOptionalTextInputEditText.setOnFocusChangeListener(this);

        zipCodeTextInputEditText = view.findViewById(R.id.zipCodeTextInputEditText);
        zipCodeTextInputEditText.setOnFocusChangeListener(this);

        cityTextInputEditText = view.findViewById(R.id.cityTextInputEditText);
        cityTextInputEditText.setOnFocusChangeListener(this);

        countryTextInputEditText = view.findViewById(R.id.countryTextInputEditText);
        countryTextInputEditText.setOnClickListener(this);

        phoneSectionView = view.findViewById(R.id.phoneSectionView);
        emailSectionView = view.findViewById(R.id.emailSectionView);

        initInputColor(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the load in onStart, not onViewCreated, means it repeats each time the fragment
        // starts again, for example on return from the country code selection activity.
        profileSettingsViewModel.loadProfileContact();
    }

    private void handleContactInfoUiState(ProfileSettingsUiState.ContactInfo uiState) {
        displayAddress(uiState.getAddress());
        displayEmailAddress(uiState.getEmailAddresses());
        displayPhoneNumbers(uiState.getTelephoneNumbers());
    }

    /**
     * Reads entries in child order and casts every child to TelephoneInputView, which holds as
     * long as displayPhoneNumbers is what fills the section. Any other kind of child would throw
     * ClassCastException.
     */
    private ArrayList<UserResponse.TelephoneNumber> getTelephoneNumbers() {
        ArrayList<UserResponse.TelephoneNumber> phoneNumbers = new ArrayList<>(phoneSectionView.getChildCount());

        for (int i = 0; i < phoneSectionView.getChildCount(); i++)
            phoneNumbers.add(((TelephoneInputView) phoneSectionView.getChildAt(i)).getEntry());

        return phoneNumbers;
    }

    private ArrayList<UserResponse.EmailAddress> getEmailAddresses() {
        ArrayList<UserResponse.EmailAddress> emailAddresses = new ArrayList<>(emailSectionView.getChildCount());

        for (int i = 0; i < emailSectionView.getChildCount(); i++)
            emailAddresses.add(((EmailInputView) emailSectionView.getChildAt(i)).getEntry());

        return emailAddresses;
    }

    /**
     * Reconciles the section with the list by index. For example, with 1 existing view and 3
     * numbers, view 0 is updated and views 1 and 2 are created. With 3 views and 1 number, view 0
     * is updated and views 2 and then 1 are removed. A null list clears the section, and an empty
     * list does the same through the trim loop.
     */
    private void displayPhoneNumbers(List<UserResponse.TelephoneNumber> telephoneNumbers) {
        if (telephoneNumbers == null) {
            phoneSectionView.removeAllViews();
            return;
        }

        int viewCount = phoneSectionView.getChildCount();

        for (int i = 0; i < telephoneNumbers.size(); i++) {
            if (i >= viewCount) {
                // New views get full width and a 16dp bottom margin, converted to pixels for the
                // current screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, UiUtils.convertDpsToPixels(getResources(), 16f));

                TelephoneInputView telephoneInputView = new TelephoneInputView(getContext());
                telephoneInputView.setLayoutParams(layoutParams);
                phoneSectionView.addView(telephoneInputView);
            }

            // Child i exists at this point, either reused or just added. Listeners are set again
            // on reused views too, so every view reports to this fragment.
            TelephoneInputView telephoneInputView = (TelephoneInputView) phoneSectionView.getChildAt(i);
            telephoneInputView.update(telephoneNumbers.get(i));
            telephoneInputView.setUpdateListener(phoneListener);
            telephoneInputView.setPhoneDataRequestedListener(this);
        }

        if (telephoneNumbers.size() < viewCount) {
            // Remove from the end so the remaining indices stay valid.
            for (int i = viewCount - 1; i >= telephoneNumbers.size(); i--)
                phoneSectionView.removeViewAt(i);
        }
    }

    /**
     * addressInfo is dereferenced without a null check, so a ContactInfo state is expected to
     * always carry one.
     */
    private void displayAddress(ProfileSettingsUiState.ContactInfo.AddressInfo addressInfo) {
        updateValue(addressTextInputEditText, addressInfo.getAddress());
        updateValue(addressOptionalTextInputEditText, addressInfo.getOptionalAddress());
        updateValue(zipCodeTextInputEditText, addressInfo.getPostalCode());
        updateValue(cityTextInputEditText, addressInfo.getCity());
        updateValue(countryTextInputEditText, addressInfo.getCountry());
    }

    /**
     * Same reuse, add and trim logic as displayPhoneNumbers, applied to email views. It only sets
     * the update listener, since email views make no country code request.
     */
    private void displayEmailAddress(List<UserResponse.EmailAddress> emailAddresses) {
        if (emailAddresses == null) {
            emailSectionView.removeAllViews();
            return;
        }

        int viewCount = emailSectionView.getChildCount();

        for (int i = 0; i < emailAddresses.size(); i++) {
            if (i >= viewCount) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, UiUtils.convertDpsToPixels(getResources(), 16f));

                EmailInputView emailInputView = new EmailInputView(getContext());
                emailInputView.setLayoutParams(layoutParams);
                emailSectionView.addView(emailInputView);
            }

            EmailInputView emailInputView = (EmailInputView) emailSectionView.getChildAt(i);
            emailInputView.update(emailAddresses.get(i));
            emailInputView.setUpdateListener(emailListener);
        }

        if (emailAddresses.size() < viewCount) {
            // Remove from the end so the remaining indices stay valid.
            for (int i = viewCount - 1; i >= emailAddresses.size(); i--)
                emailSectionView.removeViewAt(i);
        }
    }

    /**
     * The view identifier travels through the selection activity and comes back in the result,
     * which lets onActivityResult find the phone view that asked. Request code 37 ties the two
     * methods together.
     */
    @Override
    public void onIddCodeRequested(int viewIdentifier, String isoCode) {
        Intent intent = PhoneIddSelectionActivity.getStartIntent(getContext(), viewIdentifier, isoCode);
        startActivityForResult(intent, 37);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes stop here, so data is read only for an OK
        // result on request 37.
        if (resultCode != Activity.RESULT_OK || requestCode != 37)
            return;

        // A missing extra yields -1. The int is boxed to Integer before the tag comparison, so
        // only a view whose tag is an Integer with the same value matches.
        int viewIdentifier = data.getIntExtra("calling_view_id", -1);
        String iddCode = data.getStringExtra("selected_country");

        for (int i = 0; i < phoneSectionView.getChildCount(); i++) {
            View viewToFind = phoneSectionView.getChildAt(i);

            if (viewToFind.getTag() != null && viewToFind.getTag().equals(viewIdentifier)) {
                ((TelephoneInputView) viewToFind).onIddReceived(iddCode);
                // Only the first matching view receives the code.
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the country field registers this fragment as its click listener, and the view model
        // decides what a country click does.
        if (view.getId() == R.id.countryTextInputEditText) {
            profileSettingsViewModel.onCountryClicked();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        // hasFocus is ignored, so the address is pushed when one of these fields gains focus and
        // again when it loses it. Every push carries all five values, country included, so the
        // view model always receives a complete address.
        if (id == R.id.addressTextInputEditText || id == R.id.addressOptionalTextInputEditText
                || id == R.id.zipCodeTextInputEditText || id == R.id.cityTextInputEditText) {
                profileSettingsViewModel.setUserAddress(
                        getInputLayoutText(addressTextInputEditText),
                        getInputLayoutText(addressOptionalTextInputEditText),
                        getInputLayoutText(zipCodeTextInputEditText),
                        getInputLayoutText(cityTextInputEditText),
                        getInputLayoutText(countryTextInputEditText)
                );
        }
    }

    /**
     * Each id looked up here must exist in the layout returned by provideLayout; setInputColor is
     * called with whatever findViewById returns.
     */
    private void initInputColor(View view) {
        setInputColor(view.findViewById(R.id.addressTextInputLayout));
        setInputColor(view.findViewById(R.id.addressOptionalTextInputLayout));
        setInputColor(view.findViewById(R.id.zipCodeTextInputLayout));
        setInputColor(view.findViewById(R.id.cityTextInputLayout));
        setInputColor(view.findViewById(R.id.countryTextInputLayout));
    }

    @Override
    public Observer<UiState> provideUiStateObserver() {
        // States other than ContactInfo are ignored by this fragment.
        return uiState -> {
            if (uiState instanceof ProfileSettingsUiState.ContactInfo) {
                handleContactInfoUiState((ProfileSettingsUiState.ContactInfo) uiState);
            }
        };
    }

    @Override
    public int provideLayout() {
        // This layout has to contain every id looked up in onViewCreated and initInputColor.
        return R.layout.fragment_settings_profile_contact;
    }
}
