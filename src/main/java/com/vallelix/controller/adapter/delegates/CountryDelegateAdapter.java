/*
 * Shows a selectable list of countries, where each row is a CountryWrapper pairing a
 * CountryUiModel with a selected flag. The delegate passes its isSimpleView setting into every
 * bind. Simple rows show only the name, while full rows add a greyed " +idd" dialling suffix and a
 * flag looked up by country code. Selected rows show a green checkmark, and tapping a row reports
 * the last bound wrapper to CountrySelectedListener.
 */
package com.vallelix.controller.adapter.delegates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.ui.CountryUiModel;
import com.vallelix.module.data.model.ui.SelectableWrapperUiModel;

import java.util.Locale;

import nl.vallelix.ritualsconnect.R;

public class CountryDelegateAdapter implements AdapterDelegate<CountryDelegateAdapter.CountryWrapper, CountryDelegateAdapter.CountryViewHolder> {

    private final CountrySelectedListener listener;
    private final boolean isSimpleView;

    /**
     * Defaults to the full view, with flag and dialling code.
     */
    public CountryDelegateAdapter(CountrySelectedListener listener) {
        this(listener, false);
    }

    public CountryDelegateAdapter(CountrySelectedListener listener, boolean isSimpleView) {
        this.listener = listener;
        this.isSimpleView = isSimpleView;
    }

    public static class CountryWrapper extends SelectableWrapperUiModel<CountryUiModel> {

        public CountryWrapper(CountryUiModel item, boolean isSelected) {
            super(item, isSelected);
        }

    }

    @Override
    public int getViewType() {
        return CountryDelegateAdapter.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CountryWrapper;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_country_idd, parent, false);

        return new CountryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CountryWrapper item, CountryViewHolder holder) {
        holder.bind(item, isSimpleView);
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView countryFlag;
        private final TextView countryName;
        private final ImageView preselectedCheckmark;
        private CountryWrapper entryValue;

        public CountryViewHolder(View containerView, final CountrySelectedListener listener) {
            super(containerView);
            countryFlag = itemView.findViewById(R.id.country_flag);
            countryName = itemView.findViewById(R.id.country_name);
            preselectedCheckmark = itemView.findViewById(R.id.country_preselected_checkmark);

            // The lambda reads the entryValue field at click time, so it reports whichever wrapper
            // was most recently bound to this recycled holder.
            itemView.setOnClickListener(view -> listener.onCountrySelected(entryValue));
        }

        public void bind(CountryWrapper entryValue, boolean isSimpleView) {
            this.entryValue = entryValue;

            CountryUiModel country = entryValue.getItem();

            int color = ContextCompat.getColor(itemView.getContext(), R.color.grey_600);
            SpannableString spannableName;
            // The simple view clears the flag drawable and hides the view, so a recycled row drops
            // the flag of an earlier full-view bind.
            if (isSimpleView) {
                spannableName = new SpannableString(country.getName());
                countryFlag.setImageDrawable(null);
            } else {
                spannableName = new SpannableString(country.getName() + " +" + country.getIdd());
                // Greys everything after the name. Example: name "Spain" and idd "34" give "Spain
                // +34", and the span covers indices 5 to 9, the text " +34".
                spannableName.setSpan(new ForegroundColorSpan(color), country.getName().length(), spannableName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countryFlag.setImageDrawable(getCountryFlag(country.getCode(), itemView.getContext()));
            }

            countryFlag.setVisibility(isSimpleView ? View.GONE : View.VISIBLE);

            countryName.setText(spannableName);
            // Visibility and tint are set in both branches so recycled rows do not keep a stale
            // checkmark.
            if (entryValue.isSelected()) {
                int checkmarkColor = getCheckmarkColor(itemView.getContext());
                preselectedCheckmark.setVisibility(View.VISIBLE);
                preselectedCheckmark.setColorFilter(checkmarkColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                preselectedCheckmark.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a drawable name from the code, lowercased with Locale.US so the device locale
         * cannot change the letters; for example "US" becomes "flag_us". The name is resolved in
         * the application package, and getIdentifier returns 0 when no such drawable exists. In
         * that case null is returned and no flag is shown.
         */
        private Drawable getCountryFlag(String countryCode, Context context) {
            Resources resources = context.getResources();
            String flagId = "flag_" + countryCode.toLowerCase(Locale.US);
            int flagResId = resources.getIdentifier(flagId, "drawable", VallelixApplication.getApplication().getPackageName());
            if (flagResId > 0) {
                return ContextCompat.getDrawable(context, flagResId);
            } else {
                return null;
            }
        }

        @ColorInt
        private int getCheckmarkColor(Context context) {
            return ContextCompat.getColor(context, R.color.green);
        }
    }

    public interface CountrySelectedListener {
        void onCountrySelected(CountryWrapper entryValue);
    }
}
