/*
 * Shows selectable language entries as rows in a RecyclerView, as one delegate among adapter
 * delegates. isForViewType claims only LanguageWrapper items, onCreateViewHolder inflates a row
 * and gives it the listener passed to this adapter, and onBindViewHolder hands the current wrapper
 * to the holder. Each holder keeps the wrapper it was bound last, and a click on the row reports
 * that wrapper, so the listener receives the current item even after the holder is reused.
 */
package com.vallelix.controller.adapter.delegates;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.module.data.model.ui.LanguageUiModel;
import com.vallelix.module.data.model.ui.SelectableWrapperUiModel;

import nl.vallelix.ritualsconnect.R;

public class LanguageDelegateAdapter implements AdapterDelegate<LanguageDelegateAdapter.LanguageWrapper, LanguageDelegateAdapter.LanguageViewHolder> {

    private final LanguageSelectedListener listener;

    public LanguageDelegateAdapter(LanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Every instance of this delegate returns the same value, because it is taken from the
        // class object and not from the instance.
        return LanguageDelegateAdapter.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The position is ignored; only the item's runtime type decides whether this delegate
        // handles it.
        return item instanceof LanguageWrapper;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_country_idd, parent, false);
        return new LanguageViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(LanguageWrapper item, @NonNull LanguageViewHolder viewHolder) {
        viewHolder.bind(item);
    }

    public static class LanguageWrapper extends SelectableWrapperUiModel<LanguageUiModel> {
        public LanguageWrapper(LanguageUiModel country, boolean isSelected) {
            super(country, isSelected);
        }
    }

    public interface LanguageSelectedListener {
        void onLanguageSelected(LanguageWrapper language);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private LanguageWrapper language;

        private final ImageView countryFlag;
        private final TextView countryName;
        private final ImageView preselectedCheckmark;

        public LanguageViewHolder(@NonNull View itemView, final LanguageSelectedListener listener) {
            super(itemView);
            countryFlag = itemView.findViewById(R.id.country_flag);
            countryName = itemView.findViewById(R.id.country_name);
            preselectedCheckmark = itemView.findViewById(R.id.country_preselected_checkmark);

            // The lambda reads the language field when the click happens, not when the holder is
            // built, so it always passes the wrapper from the latest bind; before the first bind
            // it would pass null.
            itemView.setOnClickListener(view -> listener.onLanguageSelected(language));
        }

        public void bind(LanguageWrapper language) {
            this.language = language;
            int primaryColor = ContextCompat.getColor(itemView.getContext(), R.color.green);

            // The flag view is hidden on every bind, so language rows only show a label and a
            // checkmark.
            countryFlag.setVisibility(View.GONE);
            countryName.setText(language.getItem().getHumanReadableLabel());
            // INVISIBLE rather than GONE keeps the checkmark's space in the layout, so labels line
            // up whether a row is selected or not.
            preselectedCheckmark.setVisibility(language.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // SRC_ATOP paints the green color only where the checkmark image has pixels, keeping
            // its shape.
            preselectedCheckmark.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
