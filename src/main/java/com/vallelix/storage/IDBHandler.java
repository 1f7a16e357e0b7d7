/*
 * Declares the local storage operations the program relies on: adding, saving, replacing, reading
 * and clearing messages, events, tasks, groups, group types, networks, apps, users, journeys,
 * menus, tags, pronouns, task sort options and platform announcements. Most reads and writes are
 * keyed by a network id, a container id or a message id passed as plain strings. Several entities
 * have both a single-item and a list form of write. The interface fixes only the signatures, so
 * ordering, transactions and null handling belong to whichever class implements it.
 */
package com.vallelix.storage;

import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupTypeResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PronounsResponse;
import com.vallelix.module.data.model.api.response.TagResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.HasStatusModel;
import com.vallelix.module.data.model.domain.JourneyStatus;
import com.vallelix.module.data.model.domain.JourneysModel;
import com.vallelix.module.data.model.domain.MenuItemModel;
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel;
import com.vallelix.storage.repository.journeys.JourneysRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;

import java.util.Date;
import java.util.List;

public interface IDBHandler {

    void addMessage(MessageResponse message);

    List<MessageResponse> getAllMessagesByContainer(String containerId, boolean ascending, boolean topLevelOnly);

    MessageResponse getOldestMessage();

    List<MessageResponse> getPinnedMessagesByContainer(String containerId);

    /**
     * Takes a batch of message ids with one flag that applies to every id in the list, so messages
     * that need different flag values must go in separate calls.
     */
    void setMessagesSoftDeleted(List<String> messageIds, boolean removedFromUserOwnedContainer);

    void deleteJourneys();

    void deleteTasks(String containerId);

    void clearPlatformAnnouncement();

    void clearAllEvents();

    List<MessageResponse> getAllMessagesByType(String messagetype);

    /**
     * Three bulk writes report a boolean: saveMessages, savePinnedMessages and addMessages with a
     * container id. The addMessages overload without a container id returns nothing, so only the
     * first three let a caller check the outcome of a bulk write.
     */
    boolean saveMessages(List<MessageResponse> messages, String containerId);

    boolean savePinnedMessages(List<MessageResponse> messages, String containerId);

    void clearAllMessages();

    void clearEntireDatabase();

    boolean addMessages(List<MessageResponse> messages, String containerId);

    void addGroup(GroupResponse group);

    void addGroups(List<GroupResponse> groups);

    /**
     * The container ids are varargs, so one call can link a message to several containers, and a
     * call with none is also legal Java. The long result is the only feedback this overload gives,
     * unlike the void addMessage above.
     */
    long addMessage(MessageResponse message, String... containerIds);

    void addMessages(List<MessageResponse> messages);

    long addNetwork(NetworkResponse networkResponse);

    void addTasks(String networkId, List<MessageResponse> tasks, String containerId);

    void clearAllApps();

    void clearAllNews();

    void clearAllUsers();

    void clearGroups();

    void clearNetworkData();

    UserResponse getActiveProfileUser();

    List<MessageResponse> getAllMessagesByParent(String messageId, String containerId);

    void clearAllGroupTypes();

    List<MessageResponse> getComments(String messageId);

    MessageResponse getEvent(String messageId);

    /**
     * getFutureEvents and getPastEvents have the same parameters: both filter by the buid string
     * and a single MessageResponse.RsvpStatus, so covering several statuses takes one call per
     * status.
     */
    List<MessageResponse> getFutureEvents(String buid, MessageResponse.RsvpStatus rsvpStatus);

    GroupResponse getGroup(String groupId);

    List<GroupTypeResponse> getGroupTypes(String networkId);

    JourneysModel getJourney(String networkId, String journeyId);

    List<JourneysModel> getJourneys(String networkId, JourneyStatus status, JourneysRepository.Order order);

    List<MenuItemModel> getMenu(String networkId);

    MessageResponse getMessage(String messageId);

    List<GroupResponse> getMyGroups(String networkId);

    NetworkResponse getNetwork(String networkId);

    ApplicationResponse getNetworkAppById(String buid, String id);

    List<ApplicationResponse> getNetworkApps(String buid);

    /**
     * The event bounds come back as ZonedDateTime, while the task query below takes LocalDateTime,
     * so a caller passing one into the other must choose a zone.
     */
    ZonedDateTime getNewestEventDate();

    /**
     * Unlike most queries here, news is selected by a list of HasStatusModel.Status values rather
     * than by a network or container id.
     */
    List<MessageResponse> getNewsByStatus(List<HasStatusModel.Status> statuses);

    ZonedDateTime getOldestEventDate();

    List<MessageResponse> getPastEvents(String buid, MessageResponse.RsvpStatus rsvpStatus);

    PlatformAnnouncementModel getPlatformAnnouncement();

    String getPronounText(String networkId, String locale);

    List<TagResponse> getTags(String networkId);

    List<PronounsResponse.Options> getPronounsList(String networkId, String languageId);

    MessageResponse getTask(String networkId, String containerId, boolean onlyOpenTasks);

    TaskSortAndFilterRepository.TaskSortAndFilterCriteria getTaskSortOptions(String networkId);

    /**
     * The criteria type is the one stored by saveTaskSortOptions and returned by
     * getTaskSortOptions, so saved options can be passed straight in, together with the two date
     * bounds.
     */
    List<MessageResponse> getTasks(String networkId, String containerId,
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria sortAndFilterOptions,
            LocalDateTime startDate, LocalDateTime dueDate);

    void clearSortAndFilterOptions();

    /**
     * setTasks has exactly the same parameters as addTasks, so the two can differ only in how the
     * implementation treats tasks that are already stored.
     */
    void setTasks(String networkId, List<MessageResponse> tasks, String containerId);

    UserResponse getUser(String userId);

    long removeMessage(final String messageId);

    boolean replaceApps(List<ApplicationResponse> apps, String networkId);

    boolean replaceGroupTypes(List<GroupTypeResponse> ownersResponses, String networkId);

    boolean replacePronounsList(String networkId, List<PronounsResponse> pronounsList);

    void replaceTask(String networkId, MessageResponse task, String containerId);

    /**
     * The isActiveProfileUser flag relates this write to getActiveProfileUser, which takes no
     * arguments, so which user that method returns depends on state kept by the implementation.
     */
    long replaceUser(UserResponse user, boolean isActiveProfileUser);

    void saveComments(List<MessageResponse> comments, String messageId);

    void saveJourney(String networkId, JourneysModel journey);

    void saveJourneys(String networkId, List<JourneysModel> journeys);

    void saveMenu(String networkId, List<MenuItemModel> menuItemModels);

    void savePlatformAnnouncement(PlatformAnnouncementModel platformAnnouncementModel);

    void saveTags(String networkId, List<TagResponse> tags);

    void saveTaskSortOptions(String networkId, TaskSortAndFilterRepository.TaskSortAndFilterCriteria sortOptions);

    void updateMessageRead(String id, boolean isReading);

    void updateRsvpStatus(String messageId, MessageResponse.RsvpStatus status);

    /**
     * Besides the completion flag, the caller passes the user and a java.util.Date with the
     * change, unlike the java.time types used elsewhere in this interface.
     */
    void updateTaskStatus(String networkId, String taskId, boolean isCompleted, UserResponse userResponse, Date date);

}
