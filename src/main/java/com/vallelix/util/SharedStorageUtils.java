/*
 * Reads and writes session state in one SharedPreferences instance. Tokens pass through
 * KeyStoreUtil on the way in and out, while network, user, terms, consent and device values are
 * stored as they are. Every write uses apply, so the change is visible in memory at once and
 * written to disk later. Log out takes two calls: clearAllExceptNecessary drops SESSION_KEYS, and
 * clearTokens drops the token entries.
 */
package com.vallelix.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The session values the app keeps in its shared preferences; tokens are stored encrypted.
 */
public class SharedStorageUtils {

    /**
     * Both token keys hold the KeyStoreUtil output for the tokens, as written by storeTokens.
     */
    private static final String ACCESS_TOKEN = "access_token_encrypted";
    private static final String REFRESH_TOKEN = "refresh_token_encrypted";
    /**
     * Expiry is an epoch time in milliseconds, compared against System.currentTimeMillis.
     */
    private static final String ACCESS_TOKEN_EXPIRY_DATE = "access_token_expiry_date";
    private static final String NETWORK_EID = "network_eid";
    /**
     * The stored key name differs in style from the constant; changing the string would orphan
     * values already stored.
     */
    private static final String USER_EID = "GLOBAL_USER_EID";
    private static final String NETWORK_COUNT = "network_count";
    private static final String TERMS_PENDING = "terms_pending";
    private static final String FORCE_SHOW_TERMS_ACCEPTED = "force_show_terms_accepted";
    private static final String PRIVACY_STATEMENT_VERSION = "privacy_statement_version";
    private static final String MIXPANEL_TRACKING_ENABLED = "mixpanel_tracking_enabled";
    private static final String LAST_REGISTERED_DEVICE_ID = "last_registered_device_id";
    private static final String LAST_ENABLED_SETTINGS_COUNT = "last_enabled_settings_count";
    private static final String LOGIN_USERNAMES = "login_usernames";

    /** Removed on log out; the rest (usernames, consent, accepted documents) stays. The tokens go with clearTokens, once revoked. */
    private static final String[] SESSION_KEYS = {
            NETWORK_EID, USER_EID, NETWORK_COUNT,
            TERMS_PENDING, FORCE_SHOW_TERMS_ACCEPTED, LAST_REGISTERED_DEVICE_ID, LAST_ENABLED_SETTINGS_COUNT
    };

    private final SharedPreferences sharedPreferences;
    private final KeyStoreUtil keyStoreUtil;

    public SharedStorageUtils(@NonNull SharedPreferences sharedPreferences, @NonNull KeyStoreUtil keyStoreUtil) {
        this.sharedPreferences = sharedPreferences;
        this.keyStoreUtil = keyStoreUtil;
    }

    public void storeTokens(@NonNull String accessToken, @NonNull String refreshToken, long accessTokenExpiryDate) {
        // All three token values go in one edit, so they are committed together.
        sharedPreferences.edit()
                .putString(ACCESS_TOKEN, keyStoreUtil.encrypt(accessToken))
                .putString(REFRESH_TOKEN, keyStoreUtil.encrypt(refreshToken))
                .putLong(ACCESS_TOKEN_EXPIRY_DATE, accessTokenExpiryDate)
                .apply();
    }

    public boolean isAccessTokenStored() {
        return sharedPreferences.contains(ACCESS_TOKEN);
    }

    public boolean isAccessTokenValid() {
        // Without a stored expiry the default 0 is in the past, so a token with no expiry counts
        // as invalid.
        return isAccessTokenStored() && System.currentTimeMillis() < getAccessTokenExpiryDate();
    }

    public long getAccessTokenExpiryDate() {
        return sharedPreferences.getLong(ACCESS_TOKEN_EXPIRY_DATE, 0L);
    }

    @Nullable
    public String getValidAccessToken() {
        // Returns null for a missing or expired token rather than a stale one.
        return isAccessTokenValid() ? decrypt(ACCESS_TOKEN) : null;
    }

    public boolean isRefreshTokenValid() {
        // Only presence is checked; the refresh token has no stored expiry.
        return sharedPreferences.contains(REFRESH_TOKEN);
    }

    @Nullable
    public String getValidRefreshToken() {
        return isRefreshTokenValid() ? decrypt(REFRESH_TOKEN) : null;
    }

    @Nullable
    public String getNetworkEid() {
        return sharedPreferences.getString(NETWORK_EID, null);
    }

    public void storeNetworkEid(@NonNull String networkEid) {
        sharedPreferences.edit().putString(NETWORK_EID, networkEid).apply();
    }

    public void clearNetworkEid() {
        sharedPreferences.edit().remove(NETWORK_EID).apply();
    }

    /** The account's user eid, stored when a network is loaded. */
    @Nullable
    public String getAccountId() {
        return sharedPreferences.getString(USER_EID, null);
    }

    @Nullable
    public String getCurrentUserEid() {
        // Same value as getAccountId.
        return getAccountId();
    }

    public int getNetworkCount() {
        // 0 until a count is stored.
        return sharedPreferences.getInt(NETWORK_COUNT, 0);
    }

    public void storeNetworkCount(int networkCount) {
        sharedPreferences.edit().putInt(NETWORK_COUNT, networkCount).apply();
    }

    public boolean isTermsPending() {
        return sharedPreferences.getBoolean(TERMS_PENDING, false);
    }

    public void storeIsTermsPending(boolean isTermsPending) {
        sharedPreferences.edit().putBoolean(TERMS_PENDING, isTermsPending).apply();
    }

    public boolean isForceShowTermsAccepted() {
        return sharedPreferences.getBoolean(FORCE_SHOW_TERMS_ACCEPTED, false);
    }

    public void storeIsForceShowTermsAccepted(boolean isAccepted) {
        sharedPreferences.edit().putBoolean(FORCE_SHOW_TERMS_ACCEPTED, isAccepted).apply();
    }

    public boolean isPrivacyStatementAcceptedLocally(@Nullable String version) {
        // A null version never counts as accepted, even when no version is stored.
        return version != null && version.equals(sharedPreferences.getString(PRIVACY_STATEMENT_VERSION, null));
    }

    public void saveLocallyAcceptedPrivacyStatementVersion(@Nullable String version) {
        // In SharedPreferences, putting null removes the key, so a later check then fails for
        // every version.
        sharedPreferences.edit().putString(PRIVACY_STATEMENT_VERSION, version).apply();
    }

    public boolean isMixpanelTrackingEnabled() {
        // Tracking is off until it is enabled.
        return sharedPreferences.getBoolean(MIXPANEL_TRACKING_ENABLED, false);
    }

    public void storeMixpanelTrackingEnabled(boolean isEnabled) {
        sharedPreferences.edit().putBoolean(MIXPANEL_TRACKING_ENABLED, isEnabled).apply();
    }

    @Nullable
    public String getLastRegisteredDeviceId() {
        return sharedPreferences.getString(LAST_REGISTERED_DEVICE_ID, null);
    }

    public void storeLastRegisteredDeviceId(@Nullable String deviceId) {
        // A null device id removes the entry.
        sharedPreferences.edit().putString(LAST_REGISTERED_DEVICE_ID, deviceId).apply();
    }

    /** -1 until a count was stored. */
    public int getLastEnabledSettingsCount() {
        return sharedPreferences.getInt(LAST_ENABLED_SETTINGS_COUNT, -1);
    }

    public void storeLastEnabledSettingsCount(int count) {
        sharedPreferences.edit().putInt(LAST_ENABLED_SETTINGS_COUNT, count).apply();
    }

    @NonNull
    public List<String> getUsernamesForLoginAutocomplete() {
        // A copy is returned because the set from getStringSet must not be modified.
        return new ArrayList<>(sharedPreferences.getStringSet(LOGIN_USERNAMES, new HashSet<>()));
    }

    public void addUsernameForLoginAutocomplete(@NonNull String username) {
        // The stored set is copied before adding, because changes made in place to the returned
        // set are not reliably saved.
        HashSet<String> usernames = new HashSet<>(sharedPreferences.getStringSet(LOGIN_USERNAMES, new HashSet<>()));
        usernames.add(username);
        sharedPreferences.edit().putStringSet(LOGIN_USERNAMES, usernames).apply();
    }

    public void registerOnSharedPreferenceChangeListener(@NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners by weak reference, so callers must hold their own
        // reference until they unregister.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(@NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void clearTokens() {
        // Removes both tokens and the expiry in one edit; getValidAccessToken and
        // getValidRefreshToken then return null.
        sharedPreferences.edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(ACCESS_TOKEN_EXPIRY_DATE).apply();
    }

    public void clearAllExceptNecessary() {
        // All removals share one editor, so they apply as one change.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    @Nullable
    private String decrypt(String key) {
        String encrypted = sharedPreferences.getString(key, null);
        // A missing entry returns null without calling KeyStoreUtil.
        return encrypted == null ? null : keyStoreUtil.decrypt(encrypted);
    }
}
