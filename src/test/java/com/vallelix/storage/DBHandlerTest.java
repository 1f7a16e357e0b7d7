/*
 * Robolectric tests of the IDBHandler that the app's Dagger component provides. Messages, networks
 * and users are built from JSON with the app's Gson and saved. They are then read back to check
 * container ordering, pinned handling, comment lookup, removal, the active user and task filtering
 * by assignee. The message helper builds every message from one JSON template, and eids reduces
 * results to ordered EID lists for assertEquals.
 */
package com.vallelix.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vallelix.TestApplication;
import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the app's database (as the Dagger graph provides it) stores and reads back for the jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DBHandlerTest {

    /**
     * Field initializers run for each test instance, after Robolectric has set up the test
     * application.
     */
    private final IDBHandler db = VallelixApplication.getAppComponent().dbHandler();
    private final Gson gson = VallelixApplication.getAppComponent().getGson();

    /**
     * more is spliced before the closing brace, so it must be empty or start with a comma; for
     * example, message("m1", "update", t, "") gives body "b m1".
     */
    private MessageResponse message(String eid, String type, String created, String more) {
        return gson.fromJson("{\"EID\": \"" + eid + "\", \"type\": \"message\", \"messageType\": \"" + type + "\", \"body\": \"b "
                + eid + "\", \"created\": \"" + created + "\"" + more + "}", MessageResponse.class);
    }

    /**
     * Keeps the input order, so assertions check ordering as well as content.
     */
    private static List<String> eids(List<MessageResponse> messages) {
        List<String> eids = new ArrayList<>();
        for (MessageResponse message : messages) eids.add(message.getEid());
        return eids;
    }

    @Test
    public void aContainerListsNewestFirstPinnedApartAndCommentsByParent() {
        // A message counts as pinned through the presence of the pinned object; the others have
        // none.
        MessageResponse pinned = message("m0", "update", "2026-11-30T10:00:00Z", ", \"pinned\": {}");
        MessageResponse first = message("m1", "update", "2026-12-01T10:00:00Z", "");
        MessageResponse second = message("m2", "update", "2026-12-02T10:00:00Z", "");
        MessageResponse comment = message("c1", "comment", "2026-12-03T10:00:00Z", ", \"parentEID\": \"m1\"");
        db.saveMessages(Arrays.asList(pinned, first, second, comment), "g1");

        // With both flags false, all four are listed by created time, newest first, with the
        // comment among them.
        assertEquals(Arrays.asList("c1", "m2", "m1", "m0"), eids(db.getAllMessagesByContainer("g1", false, false)));
        // A true second flag moves the pinned m0 to the front, and the rest stay newest first.
        assertEquals(Arrays.asList("m0", "c1", "m2", "m1"), eids(db.getAllMessagesByContainer("g1", true, false)));
        // A true third flag leaves the pinned message out.
        assertEquals(Arrays.asList("c1", "m2", "m1"), eids(db.getAllMessagesByContainer("g1", false, true)));
        // Comments are found by their parentEID.
        assertEquals(Arrays.asList("c1"), eids(db.getComments("m1")));
        assertEquals("b m2", db.getMessage("m2").getBody());

        db.removeMessage("m2");
        // A removed message reads back as null.
        assertNull(db.getMessage("m2"));
        db.clearAllMessages();
        assertTrue(db.getAllMessagesByContainer("g1", false, false).isEmpty());
    }

    /** With the cached database toggled on, a container is listed as the plain database lists it: pinned first, or pinned left out. */
    @Test
    public void theCachedDatabaseListsAContainerAsThePlainOneDoes() {
        LocalFeatureToggleRepository toggles = ((VallelixApplication) RuntimeEnvironment.getApplication()).getLocalFeatureToggleRepository();
        // Blocks until the stored toggles are read before they are overwritten.
        toggles.get().blockingGet();
        // Only the first flag of the model is set true.
        toggles.save(new LocalFeatureToggleModel(true, false, false, false, false, false));
        // Taken from the component after the toggles are saved, not from the db field built
        // before.
        IDBHandler cached = VallelixApplication.getAppComponent().dbHandler();
        cached.saveMessages(Arrays.asList(message("m0", "update", "2026-11-30T10:00:00Z", ", \"pinned\": {}"),
                message("m1", "update", "2026-12-01T10:00:00Z", ""), message("m2", "update", "2026-12-02T10:00:00Z", "")), "g1");

        assertEquals(Arrays.asList("m2", "m1"), eids(cached.getAllMessagesByContainer("g1", false, true)));
        assertEquals(Arrays.asList("m0", "m2", "m1"), eids(cached.getAllMessagesByContainer("g1", true, false)));
    }

    @Test
    public void networksAndTheActiveUserAreKept() {
        // Only EID, name and subdomain are given; the name is read back.
        NetworkResponse network = gson.fromJson("{\"EID\": \"n9\", \"name\": \"Dock Nine\", \"subdomain\": \"dock\"}", NetworkResponse.class);
        db.addNetwork(network);
        assertEquals("Dock Nine", db.getNetwork("n9").getName());

        UserResponse me = gson.fromJson("{\"EID\": \"u9\", \"fullName\": \"Ida Berg\", \"network\": \"n9\"}", UserResponse.class);
        UserResponse other = gson.fromJson("{\"EID\": \"u8\", \"fullName\": \"Otto Lind\", \"network\": \"n9\"}", UserResponse.class);
        // The first user is saved as the active profile user and the second is not.
        db.replaceUser(me, true);
        db.replaceUser(other, false);
        assertEquals("u9", db.getActiveProfileUser().getEid());
        assertEquals("Otto Lind", db.getUser("u8").getFullName());
    }

    @Test
    public void tasksFilteredByAnotherAssigneeAreOnlyTheirs() {
        // The active user is the author of both tasks below.
        db.replaceUser(gson.fromJson("{\"EID\": \"u9\", \"fullName\": \"Ida Berg\", \"network\": \"n9\"}", UserResponse.class), true);
        List<MessageResponse> tasks = new ArrayList<>();
        // One task per assignee, with EIDs "tu7" and "tu8".
        for (String assignee : new String[] {"u7", "u8"}) {
            tasks.add(message("t" + assignee, "task", "2026-12-01T10:00:00Z",
                    ", \"title\": \"Task\", \"_embedded\": {\"author\": {\"EID\": \"u9\"}, \"recipients\": [{\"EID\": \"" + assignee + "\", \"type\": \"user\"}]}"));
        }
        db.setTasks("n9", tasks, "n9");
        // Creation-date descending sort, with a single individual assignee filter for u8 and empty
        // lists for the other filters.
        TaskSortAndFilterCriteria criteria = new TaskSortAndFilterCriteria(TaskSortAndFilterCriteria.Sorting.CREATION_DATE,
                TaskSortAndFilterCriteria.Order.DESCENDING, new TaskSortAndFilterCriteria.Filters(true, Collections.emptyList(),
                Collections.emptyList(), Collections.singletonList(new TaskSortAndFilterCriteria.AssigneeFilter("u8",
                TaskSortAndFilterCriteria.AssigneeFilterType.INDIVIDUAL)), false));
        // Only the task assigned to u8 is returned, though the active user authored both.
        assertEquals(Arrays.asList("tu8"), eids(db.getTasks("n9", "n9", criteria, null, null)));
    }
}
