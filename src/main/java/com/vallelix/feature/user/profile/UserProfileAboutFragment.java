/*
 * Shows the "about" part of a user profile: a birthday, spoken languages, phone numbers, email
 * addresses and a postal address, each formatted for display and hidden when empty. Data enters
 * only through updateUserProfile, either called by the host or replayed from saved state in
 * onViewCreated. The profile is kept in one field that the click handlers read and that is saved
 * as Gson JSON. Views must be bound by initViews, and phoneNumberUtil created in onCreateView,
 * before updateUserProfile can render anything. Tapping the birthday starts a calendar event, and
 * tapping the address opens a geo: intent.
 */
package com.vallelix.feature.user.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.util.LinkifyCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.vallelix.extensions.ContextExtensionsKt;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.util.NavigationUtils;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.StringUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.vallelix.ritualsconnect.R;

public class UserProfileAboutFragment extends Fragment {

    /**
     * Implemented by a host activity so that the top progress bar starts in the activity's current
     * loading state when the views are built.
     */
    public interface LoadingState {
        boolean isLoading();
    }

    /**
     * Tag set on the root view and used for logging.
     */
    public static final String TAG = UserProfileAboutFragment.class.getSimpleName();

    /**
     * Bundle key under which the current profile is stored as a JSON string across recreation.
     */
    private static final String USER_PROFILE = "user_profile";

    /**
     * Created in onCreateView and used only by formatTelephoneNumbers, so it must exist before any
     * profile with phone numbers is rendered.
     */
    private PhoneNumberUtil phoneNumberUtil;
    private View contentLayout;
    private View emptyLayout;
    private TextView aboutText;
    private TextView contactInfoText;
    private View contactSectionSeparator;
    private View addressContainer;
    private View phoneContainer;
    private View emailContainer;
    private TextView birthdayText;
    private TextView languagesText;
    private TextView phoneText;
    private ImageView phoneIcon;
    private TextView emailText;
    private ImageView emailIcon;
    private TextView addressText;
    private ImageView addressIcon;
    private ProgressBar loadingTopProgressView;

    /**
     * Last profile passed to updateUserProfile; may be null until then, which the birthday click
     * handler checks for.
     */
    private UserResponse userProfile;

    /**
     * A static factory method that should be used to instantiate this Fragment.
     */
    public static UserProfileAboutFragment getInstance(String networkEid, String userEId) {
        // These two keys are read back in onCreateView, where missing or empty values are only
        // logged.
        Bundle args = new Bundle();
        args.putString("NETWORK_EID", networkEid);
        args.putString("USER_EID", userEId);

        UserProfileAboutFragment fragment = new UserProfileAboutFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile_about, container, false);
        final String fragmentTag = TAG;
        rootView.setTag(fragmentTag);

        Bundle args = getArguments();
        String networkEid = args.getString("NETWORK_EID");
        String userEid = args.getString("USER_EID");

        phoneNumberUtil = PhoneNumberUtil.createInstance(container.getContext());

        // Empty identifiers do not stop the fragment; the view is still returned and can show data
        // pushed in later.
        if (TextUtils.isEmpty(networkEid) || TextUtils.isEmpty(userEid)) {
            Log.e(fragmentTag, "UserProfileAboutFragment.onCreateView() - empty networkEid/userEid");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Only a bundle written by onSaveInstanceState has this key, so a first start shows
        // nothing until the host calls updateUserProfile.
        if (savedInstanceState != null && savedInstanceState.containsKey(USER_PROFILE)) {
            Gson gson = new Gson();
            String json = savedInstanceState.getString(USER_PROFILE);
            userProfile = gson.fromJson(json, UserResponse.class);

            updateUserProfile(userProfile);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no profile yet, Gson writes the string "null", which parses back to null on
        // restore, and updateUserProfile then only clears the field.
        outState.putString(USER_PROFILE, new Gson().toJson(userProfile));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.contentContainer);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        aboutText = rootView.findViewById(R.id.aboutText);
        contactInfoText = rootView.findViewById(R.id.contactInfoText);
        addressContainer = rootView.findViewById(R.id.addressContainer);
        phoneContainer = rootView.findViewById(R.id.phoneContainer);
        emailContainer = rootView.findViewById(R.id.emailContainer);
        birthdayText = rootView.findViewById(R.id.birthdayText);
        languagesText = rootView.findViewById(R.id.languagesText);
        phoneText = rootView.findViewById(R.id.phoneText);
        phoneIcon = rootView.findViewById(R.id.phoneIcon);
        emailText = rootView.findViewById(R.id.emailText);
        emailIcon = rootView.findViewById(R.id.emailIcon);
        addressText = rootView.findViewById(R.id.addressText);
        addressIcon = rootView.findViewById(R.id.addressIcon);
        contactSectionSeparator = rootView.findViewById(R.id.contactSectionSeparator);

        // A 1.5 multiplier spaces the newline-separated lists built by formatTelephoneNumbers and
        // formatEmails.
        phoneText.setLineSpacing(0, 1.5f);
        emailText.setLineSpacing(0, 1.5f);

        birthdayText.setOnClickListener(view -> {
            if (userProfile != null) {
                String title = String.format(getString(R.string.USER_PROFILE_THEIR_BIRTHDAY), userProfile.getFullName());
                // Parses the raw ISO birthday each time, not the localized display text; a
                // malformed value opens nothing.
                try {
                    LocalDate birthday = LocalDate.parse(userProfile.getBirthday());
                    NavigationUtils.launchExternalNewEvent(getActivity(), birthday, title, getString(R.string.PROFILE_EDIT_BIRTH_DATE));
                } catch (DateTimeParseException ignored) {
                }
            }
        });

        addressText.setOnClickListener(view -> {
            // The comma-separated form of formatAddress is used as the search query; the 0,0
            // coordinates leave the location to the query.
            String uri = "geo:0,0?q=" + formatAddress(userProfile.getAddress(), true);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextExtensionsKt.startActivityOrInform(requireContext(), intent);
        });

        loadingTopProgressView = rootView.findViewById(R.id.horizontalProgressBar);
        NetworkColorUtils.setDefaultProgressBarColor(loadingTopProgressView);
        // The bar shows only when the activity implements LoadingState and reports that it is
        // loading; any other activity starts it hidden.
        setProgressViewVisibility(getActivity() instanceof LoadingState && ((LoadingState) getActivity()).isLoading());

        // Content stays hidden until updateUserProfile decides between the content and the empty
        // layout.
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the host can toggle the bar as loading starts and stops; GONE also frees the bar's
     * space.
     */
    public void setProgressViewVisibility(boolean visible) {
        loadingTopProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateUserProfile(UserResponse user) {
        // Stored before the attachment check, so the click handlers and saved state see the
        // profile even when the UI is not updated.
        userProfile = user;

        if (getActivity() != null && user != null) {
            String userFirstName = user.getName() != null ? user.getName().getFirstName() : "";
            aboutText.setText(String.format(getString(R.string.ACCOUNT_ABOUT_SECTION_TITLE), userFirstName));

            String userBirthday = user.getBirthday();
            // An ISO date such as "1990-04-12" becomes the locale's long form, e.g. "April 12,
            // 1990" in US English; an unparseable value is shown as it was received.
            if (!TextUtils.isEmpty(userBirthday)) {
                try {
                    LocalDate birthday = LocalDate.parse(userBirthday);
                    Locale locale = Locale.getDefault();
                    userBirthday = birthday.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale));
                } catch (DateTimeParseException ignored) {
                }
            }
            setTextToView(userBirthday, birthdayText);
            setTextToView(formatLanguages(user.getLanguages()), languagesText);
            // Reads the visibility just set by setTextToView, so both calls must come first; the
            // header shows when either birthday or languages is present.
            aboutText.setVisibility(birthdayText.getVisibility() == View.VISIBLE || languagesText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            Spannable phoneNumbers = formatTelephoneNumbers(user.getTelephoneNumbers());
            updateMultilineField(phoneNumbers, phoneText, phoneIcon, phoneContainer);
            // Links are added only when there is text, and underlines are removed afterwards
            // because Linkify has just added the link spans.
            if (!TextUtils.isEmpty(phoneNumbers)) {
                LinkifyCompat.addLinks(phoneText, Patterns.PHONE, "tel:");
                StringUtils.removeUnderlines(phoneText.getText());
            }

            String emailAddresses = formatEmails(user.getEmailAddresses());
            updateMultilineField(emailAddresses, emailText, emailIcon, emailContainer);
            if (!TextUtils.isEmpty(emailAddresses)) {
                LinkifyCompat.addLinks(emailText, Linkify.EMAIL_ADDRESSES);
                StringUtils.removeUnderlines(emailText.getText());
            }

            // Shown with plain newlines; the click handler builds the comma-separated variant
            // separately.
            updateMultilineField(formatAddress(user.getAddress(), false), addressText, addressIcon, addressContainer);

            // Phone, email and address are each checked through their containers.
            boolean isContactInfoVisible = phoneContainer.getVisibility() == View.VISIBLE ||
                    emailContainer.getVisibility() == View.VISIBLE ||
                    addressContainer.getVisibility() == View.VISIBLE;
            // The contact header and its separator share one visibility, derived from the three
            // containers above.
            contactInfoText.setVisibility(isContactInfoVisible ? View.VISIBLE : View.GONE);
            contactSectionSeparator.setVisibility(isContactInfoVisible ? View.VISIBLE : View.GONE);

            // The whole content area switches to the empty layout when neither the about header
            // nor the contact header is showing.
            boolean isAboutSectionVisible = aboutText.getVisibility() == View.VISIBLE || contactInfoText.getVisibility() == View.VISIBLE;
            if (isAboutSectionVisible) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns "" for a null list. Hidden entries are skipped, and each primary address is moved to
     * the front, so [a, b(primary), c] becomes "b\na\nc". With several primaries, the last one in
     * the list ends up first.
     */
    private String formatEmails(List<UserResponse.EmailAddress> emailAddresses) {
        if (emailAddresses == null) {
            return "";
        }

        ArrayList<String> list = new ArrayList<>();
        for (UserResponse.EmailAddress email : emailAddresses) {
            if (email.isHiddenSafe()) {
                continue;
            }

            String emailValue = email.getValue();
            if (email.isPrimary()) {
                list.add(0, emailValue);
            } else {
                list.add(emailValue);
            }
        }
        return TextUtils.join("\n", list);
    }

    /*
     * Vertically centring the icon for multiline information.
     * This is calculating height of the first line and using half of its
     * difference to the icon height as top padding, so the icon will be
     * aligned in the middle of the first line of text.
     */
    private void updateMultilineField(CharSequence text, TextView field, ImageView icon, View container) {
        // The icon padding is computed from the field's paint before setText. With an empty text
        // the container is hidden and the previous text stays in the field.
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = field.getPaint().getFontMetrics();
            float height = fm.bottom - fm.top + fm.leading;
            // For example, a 40px line and a 24px icon give a top padding of (40 - 24) / 2 = 8.
            icon.setPadding(0, ((int) height - icon.getDrawable().getIntrinsicHeight()) / 2, 0, 0);
            field.setText(text);
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows non-empty text and hides the view otherwise, leaving its old text in place; underlines
     * are stripped only when the text set is Spannable.
     */
    private void setTextToView(CharSequence text, TextView view) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);

            if (view.getText() instanceof Spannable) {
                StringUtils.removeUnderlines(view.getText());
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //region Format field data
    private String formatLanguages(List<String> languages) {
        if (languages == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < languages.size(); i++) {
            String languageCode = languages.get(i);
            Locale locale = new Locale(languageCode);
            builder.append(locale.getDisplayLanguage());

            if (i < languages.size() - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Returns null for a null list. Entries are separated by newlines added before every entry but
     * the first.
     */
    private Spannable formatTelephoneNumbers(List<UserResponse.TelephoneNumber> telephoneNumbers) {
        if (telephoneNumbers == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (UserResponse.TelephoneNumber number : telephoneNumbers) {
            String value;

            if (builder.length() > 0) {
                builder.append("\n");
            }

            if (!TextUtils.isEmpty(number.getIddCode())) {
                try {
                    // With an IDD code "31" and value "201234567", the parsed string is
                    // "+31201234567"; the leading "+" lets the parser find the country without a
                    // default region.
                    String phoneNumber = "+" + number.getIddCode() + number.getValue();

                    //auto region detection
                    Phonenumber.PhoneNumber phoneProto = phoneNumberUtil.parse(phoneNumber, null);
                    value = phoneNumberUtil.format(phoneProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                } catch (NumberParseException e) {
                    // A number the library cannot parse falls back to the raw stored value,
                    // without the IDD code.
                    value = number.getValue();
                }
            } else {
                value = number.getValue();
            }

            if (number.getLabel() != null) {
                String label = " (" + getStringForLabel(number.getLabel()) + ")";
                String fullText = value + label;
                SpannableString spannedLabel = new SpannableString(fullText);
                int grey500Color = ContextCompat.getColor(getContext(), R.color.grey_500);
                // The span starts one past the value to skip the space, so only "(Label)" turns
                // grey: value "12345" with " (Work)" gives a 12-character text and a span over 6
                // to 12.
                spannedLabel.setSpan(new ForegroundColorSpan(grey500Color), value.length() + 1, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannedLabel);
            } else {
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * WORK, HOME and PRIVATE have their own strings; every other label constant falls to the
     * internal label.
     */
    private String getStringForLabel(UserResponse.ContactLabel contactLabel) {
        switch (contactLabel) {
            case WORK:
                return getString(R.string.PROFILE_EDIT_LABEL_WORK);
            case HOME:
                return getString(R.string.PROFILE_EDIT_LABEL_HOME);
            case PRIVATE:
                return getString(R.string.PROFILE_EDIT_LABEL_PRIVATE);
            default:
                return getString(R.string.PROFILE_EDIT_LABEL_INTERNAL);
        }
    }

    /**
     * Returns null for a null address, which hides the address row. Lines come first, then postal
     * code and city on one line, then the country name. With separateLines true, commas are added
     * for the map query; with false, the parts are only newline-separated.
     */
    private String formatAddress(UserResponse.Address address, boolean separateLines) {
        if (address == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (address.getLines() != null && address.getLines().size() > 0) {
            String separator = separateLines ? ",\n" : "\n";
            builder.append(TextUtils.join(separator, address.getLines()));
            // The separator is also appended after the last line, so the postal code and city
            // start on a new line.
            builder.append(separator);
        }
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            // Splits wherever a digit meets a non-digit, so "1234AB" is shown as "1234 AB".
            String[] postalSegments = address.getPostalCode().split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
            if (postalSegments.length > 0) {
                builder.append(TextUtils.join(" ", postalSegments));
            }
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            // The space is added only when a postal code precedes the city.
            if (!TextUtils.isEmpty(address.getPostalCode())) {
                builder.append(" ");
            }
            builder.append(address.getCity());
            if (separateLines) {
                builder.append(",");
            }
        }
        if (!TextUtils.isEmpty(address.getCountry())) {
            // The country goes on its own line only if a postal code or city came before it.
            if (!TextUtils.isEmpty(address.getPostalCode()) || !TextUtils.isEmpty(address.getCity())) {
                builder.append("\n");
            }
            // A region code such as "NL" becomes its name in the default locale, e.g.
            // "Netherlands" in English.
            builder.append(new Locale("", address.getCountry()).getDisplayCountry());
        }
        return builder.toString();
    }
    //endregion
}
