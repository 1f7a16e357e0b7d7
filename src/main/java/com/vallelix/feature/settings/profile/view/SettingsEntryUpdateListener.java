package com.vallelix.feature.settings.profile.view;

/**
 * Callbacks of one contact entry row: typing started, editing ended, or the row was cleared.
 */
public interface SettingsEntryUpdateListener<T, V extends SettingsInputView> {
    void onEntryEditStart(V view, T entry);

    /**
     * No entry is passed here; read it from the view's getEntry().
     */
    void onEntryEditEnd(V view);

    void onEntryCleared(V view, T entry);
}
