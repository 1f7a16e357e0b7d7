/*
 * Robolectric tests that build ApplicationResponse objects from hand-written JSON with the app's
 * Gson and check how ApiJsonResponseParsers picks, classifies and lists app entries. Further tests
 * check how that Gson reads Instant, ZonedDateTime and LocalAttachment. Each entry's label is "App
 * " followed by its url, so a test can tell entries apart by url or by menu name.
 */
package com.vallelix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelix.TestApplication;
import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.module.data.model.domain.AppEntry;
import com.vallelix.module.data.model.domain.LocalAttachment;
import com.vallelix.module.data.model.domain.MainMenuAppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the app reads its apps list into menu entries, and the app's Gson rules that the jobs' JSON goes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ApiJsonResponseParsersTest {

    /**
     * Taken from the app component, so the app's registered adapters are tested rather than a
     * plain Gson.
     */
    private final Gson gson = VallelixApplication.getAppComponent().getGson();

    private ApplicationResponse app(String eid, String entries) {
        // The entries text is inserted as it stands, so passing "null" gives an app with no
        // entries.
        return gson.fromJson("{\"EID\": \"" + eid + "\", \"type\": \"app\", \"entries\": " + entries + "}", ApplicationResponse.class);
    }

    private static String entry(String devices, String position, String url, boolean menu) {
        return "{\"devices\": \"" + devices + "\", \"position\": \"" + position + "\", \"url\": \"" + url
                + "\", \"hasMenuItem\": " + menu + ", \"label\": {\"en\": \"App " + url + "\"}}";
    }

    @Test
    public void theBestEntryIsTheMostSpecificDeviceWithAKnownPosition() {
        ApplicationResponse app = app("a1", "[" + entry("all", "main", "all", true) + ", " + entry("phone", "external", "phone", true)
                + ", " + entry("android", "sidebar", "badposition", true) + ", " + entry("tv", "main", "baddevice", true)
                + ", " + entry("android", "main", "nomenu", false) + "]");

        // With menu items required, the android entries drop out (one has an unknown position, the
        // other no menu item) and tv is not a known device, so phone beats all. Without that
        // requirement, the android main entry wins.
        assertEquals("phone", ApiJsonResponseParsers.getBestAppEntry(app.getEntries(), true).getUrl());
        assertEquals("nomenu", ApiJsonResponseParsers.getBestAppEntry(app.getEntries(), false).getUrl());
        // An app whose only entry is for an unknown device has no best entry.
        assertNull(ApiJsonResponseParsers.getBestAppEntry(app("a2", "[" + entry("tv", "main", "x", true) + "]").getEntries(), true));
    }

    @Test
    public void anAndroidEntryIsAnExternalAppAndMainEntriesOpenInside() {
        // An android entry is an external Android app, a main entry for another device opens as an
        // internal web app, and an external position gives an external web app.
        assertEquals(AppEntry.AppType.EXTERNAL_ANDROID, ApiJsonResponseParsers.getAppEntry(
                app("a1", "[" + entry("android", "main", "u", true) + "]").getEntries().get(0), "a1").getAppType());
        assertEquals(AppEntry.AppType.INTERNAL_WEB, ApiJsonResponseParsers.getAppEntry(
                app("a1", "[" + entry("phone", "main", "u", true) + "]").getEntries().get(0), "a1").getAppType());
        assertEquals(AppEntry.AppType.EXTERNAL_WEB, ApiJsonResponseParsers.getAppEntry(
                app("a1", "[" + entry("all", "external", "u", true) + "]").getEntries().get(0), "a1").getAppType());
    }

    @Test
    public void theMenuKeepsTheAppsOrderAndSkipsAppsWithoutEntries() {
        List<ApplicationResponse> apps = Arrays.asList(app("a1", "[" + entry("all", "main", "one", true) + "]"),
                app("a2", "null"), app("a3", "[" + entry("phone", "external", "three", true) + "]"));
        List<String> labels = new ArrayList<>();
        // The returned map's values follow the apps' order, and a2 is missing from them because
        // its entries are null.
        for (MainMenuAppEntry item : ApiJsonResponseParsers.makeMainMenuAppEntries(apps).values()) labels.add(item.getName());
        assertEquals(Arrays.asList("App one", "App three"), labels);
    }

    @Test
    public void instantsAreEpochSecondsAndZonedTimesKeepTheirOffset() {
        // A bare number reads as epoch seconds, JSON null reads as null, and a text value fails to
        // parse.
        assertEquals(Instant.ofEpochSecond(1765000000L), gson.fromJson("1765000000", Instant.class));
        assertNull(gson.fromJson("null", Instant.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"soon\"", Instant.class));
        // The zero seconds drop out of toString, and the +01:00 offset stays as it was given.
        assertEquals("2026-12-07T14:00+01:00", gson.fromJson("\"2026-12-07T14:00:00+01:00\"", java.time.ZonedDateTime.class).toString());
    }

    @Test
    public void aNullUriReadsAsNull() {
        // A null fileUri stays null, and the other fields are still read.
        LocalAttachment read = gson.fromJson("{\"type\": \"SELECTED_IMAGE_FILE\", \"fileUri\": null, \"fileName\": \"a.png\"}", LocalAttachment.class);
        assertNull(read.getFileUri());
        assertEquals("a.png", read.getFileName());
    }
}
