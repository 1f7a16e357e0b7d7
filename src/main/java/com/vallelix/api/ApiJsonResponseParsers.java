/*
 * Builds main-menu entries from the application list the API returns, choosing one entry per
 * application. makeMainMenuAppEntries runs each application's entries through getBestAppEntry,
 * which drops unusable entries and ranks the rest by device. The chosen entry goes to
 * createMainMenuAppEntry, which adds a localized label and the AppEntry built by getAppEntry. The
 * menu item's generated view id becomes the entry's map key.
 */
package com.vallelix.api;

import android.text.TextUtils;

import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.ModelExtensions;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.module.data.model.domain.AppEntry;
import com.vallelix.module.data.model.domain.MainMenuAppEntry;
import com.vallelix.util.UiUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiJsonResponseParsers {

    /**
     * A null list gives an empty map. The LinkedHashMap keeps menu items in the order the
     * applications arrive. Applications with null entries, or with no entry that passes
     * getBestAppEntry's filters, add nothing.
     */
    public static Map<Integer, MainMenuAppEntry> makeMainMenuAppEntries(List<ApplicationResponse> apps) {
        Map<Integer, MainMenuAppEntry> menuAppEntries = new LinkedHashMap<>();
        if (apps == null) {
            return menuAppEntries;
        }
        for (ApplicationResponse app : apps) {
            if (app.getEntries() == null) {
                continue;
            }
            ApplicationResponse.Entry bestAppEntry = getBestAppEntry(app.getEntries(), true);
            if (bestAppEntry != null) {
                int menuItemId = UiUtils.generateViewId();
                MainMenuAppEntry menuItem = createMainMenuAppEntry(menuItemId, bestAppEntry, app.getEid());
                if (menuItem != null) {
                    menuAppEntries.put(menuItemId, menuItem);
                }
            }
        }
        return menuAppEntries;
    }

    /**
     * Device is checked first, so an "android" entry is EXTERNAL_ANDROID whatever its position.
     * The entry needs non-null devices, and also a non-null position when devices is not
     * "android".
     */
    public static AppEntry getAppEntry(ApplicationResponse.Entry appApiEntry, String appEid) {
        AppEntry.AppType appType;
        if (appApiEntry.getDevices().equals("android")) {
            appType = AppEntry.AppType.EXTERNAL_ANDROID;
        } else if (appApiEntry.getPosition().equals("main")) {
            appType = AppEntry.AppType.INTERNAL_WEB;
        } else {
            appType = AppEntry.AppType.EXTERNAL_WEB;
        }

        return new AppEntry(appEid, appApiEntry.getUrl(), appApiEntry.getFallbackUrl(), appType);
    }

    /**
     * appEntries must not be null. The result is null when no entry passes the filters.
     */
    public static ApplicationResponse.Entry getBestAppEntry(List<ApplicationResponse.Entry> appEntries, boolean filterByHasMenuItem) {
        // A lower rank wins: android (1) beats phone (2), which beats all (3). Any other device
        // value is skipped.
        Map<String, Integer> devicesMap = new HashMap<>(3);
        devicesMap.put("android", 1);
        devicesMap.put("phone", 2);
        devicesMap.put("all", 3);

        ApplicationResponse.Entry bestEntrySoFar = null;
        for (ApplicationResponse.Entry entry : appEntries) {
            if (filterByHasMenuItem && !entry.getHasMenuItem()) {
                continue;
            }

            String device = entry.getDevices();
            String position = entry.getPosition();

            if (TextUtils.isEmpty(device) || TextUtils.isEmpty(position)) {
                continue;
            }

            if (!devicesMap.containsKey(device)) {
                continue;
            }

            if (!position.equals("main") && !position.equals("external")) {
                continue;
            }

            // The comparison is strict, so on a tie the earlier entry stays. Example: phone/main,
            // then android/external, then android/main gives android/external.
            if (bestEntrySoFar == null
                    || devicesMap.get(device) < devicesMap.get(bestEntrySoFar.getDevices())) {

                bestEntrySoFar = entry;
            }
        }
        return bestEntrySoFar;
    }

    private static MainMenuAppEntry createMainMenuAppEntry(int id, ApplicationResponse.Entry appApiEntry, String appEid) {
        // The label is looked up by the application's default locale tag.
        String label = ModelExtensions.findLabelWithFailSafe(appApiEntry, VallelixApplication.getDefaultLocaleTag());
        AppEntry appEntry = getAppEntry(appApiEntry, appEid);

        return new MainMenuAppEntry(label, appApiEntry.getIcon(), id, appEntry);
    }

}
