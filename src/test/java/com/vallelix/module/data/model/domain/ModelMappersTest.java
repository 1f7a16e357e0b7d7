package com.vallelix.module.data.model.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vallelix.TestApplication;
import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.api.response.MenuResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How the more menu's items, as the server sends them, become the places the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ModelMappersTest {

    /**
     * The Gson comes from the app component, so the JSON is parsed the same way the app parses it.
     */
    private final Gson gson = VallelixApplication.getAppComponent().getGson();

    private List<MenuResponse.MenuItem> menu(String... items) {
        // The items are wrapped in a "collection" array, the shape that MenuResponse reads.
        return gson.fromJson("{\"collection\": [" + String.join(", ", items) + "]}", MenuResponse.class).getMenuItems();
    }

    private static String item(String type, String more) {
        // Every item gets the title "T & Co", whose ampersand and spaces show up encoded in the
        // link test. The more argument is spliced into the context after the icon and must begin
        // with a comma.
        return "{\"type\": \"" + type + "\", \"context\": {\"title\": \"T & Co\", \"icon\": {\"name\": \"star\"}" + more + "}}";
    }

    @Test
    public void featuresAndPagesOpenInsideTheAppAndItemsWithoutAnIdOrTypeAreDropped() {
        List<MenuResponse.MenuItem> items = menu(
                item("feature", ", \"uri\": \"/tasks#open\", \"name\": \"tasks\""),
                item("page", ", \"EID\": \"p1\", \"uri\": \"/pages/p1\""),
                item("app", ", \"uri\": \"/apps/x\""),
                item("widget", ", \"uri\": \"/w\""));

        MenuItemModel feature = ModelMappersKt.toDomainModel(items.get(0), false);
        assertTrue(feature instanceof MenuItemModel.Feature);
        assertEquals("navigate://vallelix.com/tasks#open", feature.getUri().toString());
        assertEquals(MenuItemEntryType.TASKS, feature.getMenuEntryType());

        assertEquals("navigate://vallelix.com/page/p1", ModelMappersKt.toDomainModel(items.get(1), true).getUri().toString());
        assertEquals("/pages/p1", ModelMappersKt.toDomainModel(items.get(1), false).getUri().toString());
        // The app item has no EID, and the widget item's type is not mapped, so both give null.
        assertNull(ModelMappersKt.toDomainModel(items.get(2), true));
        assertNull(ModelMappersKt.toDomainModel(items.get(3), true));
    }

    @Test
    public void linksGetASchemeAndNewTabLinksAreRoutedThroughTheLinksScreen() {
        List<MenuResponse.MenuItem> items = menu(
                item("link", ", \"uri\": \"intranet.example/x\""),
                item("link", ", \"uri\": \"https://example.org/a?b=1\", \"newTab\": true"));

        MenuItemModel external = ModelMappersKt.toDomainModel(items.get(0), false);
        assertTrue(external instanceof MenuItemModel.ExternalLink);
        assertEquals("https://intranet.example/x", external.getUri().toString());

        // newTab true makes an InternalLink. The address and title are query-encoded into a links
        // route, so "&" becomes %26, "/" becomes %2F and a space becomes "+".
        MenuItemModel internal = ModelMappersKt.toDomainModel(items.get(1), false);
        assertTrue(internal instanceof MenuItemModel.InternalLink);
        assertEquals("navigate://vallelix.com/links/?redirect=https%3A%2F%2Fexample.org%2Fa%3Fb%3D1&title=T+%26+Co",
                internal.getUri().toString());
    }

    /** An image that a news item (an older message type) embeds among its files shows as an image. */
    @Test
    public void anImageAmongTheFilesOfANewsItemIsKeptAsAnImage() {
        MessageResponse news = gson.fromJson("{\"EID\": \"n1\", \"type\": \"message\", \"messageType\": \"news\", \"_embedded\": {"
                + "\"attachments\": [], \"images\": [], \"videos\": [], \"files\": [{\"EID\": \"f1\", \"type\": \"message\", \"messageType\": \"file\","
                + " \"file\": {\"mimeType\": \"image/png\", \"filename\": \"a.png\", \"url\": \"https://example.org/a.png\"}}]}}", MessageResponse.class);

        // The image sits under files rather than images, and it must still come out as a single
        // ImageModel.
        List<AttachmentModel> attachments = new LegacyHasAttachmentsModel(news).getAttachments();
        assertEquals(1, attachments.size());
        assertTrue(attachments.get(0) instanceof ImageModel);
    }
}
