/*
 * Caches the app's server responses in one SQLite database, mostly as JSON text next to a few
 * extracted columns that queries filter and sort on. Every method reaches the connection through
 * getDatabase; multi-row writes run inside a transaction, and most write paths then call
 * updateTrigger with the DBUpdateTriggerIndex of the area they touched, many of them from a
 * finally block so the call happens even after a rollback. Messages are the hub: event, news and
 * task rows share a message's id, timelines_messages links messages to container ids, and tasks
 * add tag and assignee link tables. Foreign keys are switched on for writable connections in
 * onOpen, so parent rows must be written before their children and link rows removed before the
 * messages they name. A schema version change drops every table and rebuilds it, so cached rows
 * never survive an upgrade.
 */
package com.vallelix.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallelix.VallelixApplication;
import com.vallelix.dagger.components.AppComponent;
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
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.storage.repository.DBUpdateTriggerIndex;
import com.vallelix.storage.repository.journeys.JourneysRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilter;
import com.vallelix.util.Logger;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import nl.vallelix.vallelix.BuildConfig;

@SuppressWarnings("uncheckedCast")
public class DBHandler extends SQLiteOpenHelper implements IDBHandler {
    private static final String TAG = DBHandler.class.getName();

    // Database Version
    private static final int DB_VERSION = BuildConfig.DATABASE_VERSION;
    // Database Name
    private static final String DB_NAME = "VallelixDatabase.db";
    //Tables
    private static final String NETWORKS_TABLE = "networks_table";
    private static final String USERS_TABLE = "users_table";
    private static final String GROUP_TYPES_TABLE = "group_types_table";
    private static final String GROUP_TABLE = "group_table";
    private static final String APPS_TABLE = "apps_table";
    private static final String MESSAGES_TABLE = "messages_table";
    private static final String EVENTS_TABLE = "events_table";
    private static final String NEWS_TABLE = "news_table";
    private static final String TIMELINES_TABLE = "timelines_table";
    private static final String TIMELINES_MESSAGES_TABLE = "timelines_messages_table";
    private static final String PLATFORM_ANNOUNCEMENTS_TABLE = "platform_announcements_table";
    private static final String MENU_TABLE = "menu_table";
    private static final String TASKS_SORT_OPTIONS_TABLE = "task_sort_options_table";
    private static final String TAGS_TABLE = "tags_table";
    private static final String TASK_ASSIGNEES_TABLE = "task_assignees_table";
    private static final String TASKS_TABLE = "tasks_table";
    private static final String TASKS_TAGS_TABLE = "tasks_tags_table";
    private static final String JOURNEYS_TABLE = "journeys_table";
    private static final String PRONOUNS_LIST_TABLE = "pronouns_list_table";

    //Drop queries
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
    /**
     * Each drop statement carries IF EXISTS, so dropAllTables succeeds even on a database that
     * lacks some of these tables.
     */
    private static final String NETWORKS_TABLE_DROP = DROP_TABLE + NETWORKS_TABLE;
    private static final String USERS_TABLE_DROP = DROP_TABLE + USERS_TABLE;
    private static final String GROUP_TABLE_DROP = DROP_TABLE + GROUP_TABLE;
    private static final String GROUP_TYPES_TABLE_DROP = DROP_TABLE + GROUP_TYPES_TABLE;
    private static final String APPS_TABLE_DROP = DROP_TABLE + APPS_TABLE;
    private static final String MESSAGES_TABLE_DROP = DROP_TABLE + MESSAGES_TABLE;
    private static final String EVENTS_TABLE_DROP = DROP_TABLE + EVENTS_TABLE;
    private static final String NEWS_TABLE_DROP = DROP_TABLE + NEWS_TABLE;
    private static final String TIMELINES_TABLE_DROP = DROP_TABLE + TIMELINES_TABLE;
    private static final String TIMELINES_MESSAGES_TABLE_DROP = DROP_TABLE + TIMELINES_MESSAGES_TABLE;
    private static final String PLATFORM_ANNOUNCEMENTS_TABLE_DROP = DROP_TABLE + PLATFORM_ANNOUNCEMENTS_TABLE;
    private static final String MENU_TABLE_DROP = DROP_TABLE + MENU_TABLE;
    private static final String TASKS_TABLE_DROP = DROP_TABLE + TASKS_TABLE;
    private static final String TASKS_SORT_OPTIONS_TABLE_DROP = DROP_TABLE + TASKS_SORT_OPTIONS_TABLE;
    private static final String TAGS_TABLE_DROP = DROP_TABLE + TAGS_TABLE;
    private static final String TASKS_TAGS_TABLE_DROP = DROP_TABLE + TASKS_TAGS_TABLE;
    private static final String JOURNEYS_TABLE_DROP = DROP_TABLE + JOURNEYS_TABLE;
    private static final String TASK_ASSIGNEES_TABLE_DROP = DROP_TABLE + TASK_ASSIGNEES_TABLE;
    private static final String PRONOUNS_LIST_TABLE_DROP = DROP_TABLE + PRONOUNS_LIST_TABLE;

    /**
     * Several column names recur across tables (id, type, json_object, network_id, status,
     * sort_key), which is why queries that join tables qualify id and deleted with their table
     * name wherever two joined tables share the column.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_JSON_OBJECT = "json_object";
    private static final String KEY_NETWORK_ID = "network_id";
    private static final String KEY_IS_ACTIVE_PROFILE = "is_active_profile";
    private static final String KEY_SORT = "sort_key";
    private static final String KEY_SORT_PINNED = "sort_key_pinned";
    private static final String KEY_IS_MEMBER = "is_member";
    private static final String KEY_PARENT_EID = "parent_eid";
    private static final String KEY_APP_ORDER = "app_order";
    private static final String KEY_RSVP_STATUS = "rsvp_status";
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    private static final String KEY_CREATION_DATE = "creation_date";
    private static final String KEY_AUTHOR_EID = "creator_eid";
    private static final String KEY_TASK_NAME = "task_name";
    private static final String KEY_DUE_DATE = "due_date";
    private static final String KEY_COMPLETION_DATE = "completion_date";
    private static final String KEY_CONTAINER_ID = "container_id";
    private static final String KEY_MESSAGE_ID = "message_id";
    private static final String KEY_STATUS = "status";
    private static final String KEY_PUBLISH_AT = "publish_at";
    private static final String KEY_DELETED = "deleted";
    private static final String KEY_TASK_ID = "task_id";
    private static final String KEY_ASSIGNEE_ID = "assignee_id";
    private static final String KEY_IS_COMPLETED = "is_completed";
    private static final String KEY_IS_USER_MEMBER_OF_RECIPIENT = "is_member_of_recipient";
    private static final String KEY_UPDATED_ON = "updated_on";
    private static final String KEY_PRONOUN_TEXT = "pronoun_text";
    private static final String KEY_LOCALE = "locale";

    /**
     * Networks are keyed by id; addNetwork always writes updated_on itself as Unix seconds, so the
     * column default applies only to inserts that leave it out.
     */
    private static final String NETWORKS_TABLE_CREATE = "CREATE TABLE " +
            NETWORKS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_TYPE + " TEXT," +
            KEY_JSON_OBJECT + " TEXT," +
            KEY_UPDATED_ON + " TIMESTAMP NOT NULL DEFAULT current_timestamp)";

    /**
     * is_active_profile holds 1 or 0 and is the only way getActiveProfileUser finds the current
     * user's row.
     */
    private static final String USERS_TABLE_CREATE = "CREATE TABLE " +
            USERS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_IS_ACTIVE_PROFILE + " INTEGER," +
            KEY_JSON_OBJECT + " TEXT)";

    /**
     * is_member is 1 or 0, taken from the group's end-user metadata when saved, and is the column
     * getMyGroups filters on.
     */
    private static final String GROUP_TABLE_CREATE = "CREATE TABLE " +
            GROUP_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_TYPE + " TEXT," +
            KEY_IS_MEMBER + " INT,"+
            KEY_JSON_OBJECT + " TEXT)";

    /**
     * This table has no primary key, so rows can only be addressed by network_id;
     * replaceGroupTypes therefore deletes a network's rows before inserting, and deleting a
     * network row cascades to its group types.
     */
    private static final String GROUP_TYPES_TABLE_CREATE = "CREATE TABLE " +
            GROUP_TYPES_TABLE + "(" +
            KEY_JSON_OBJECT + " TEXT," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            "FOREIGN KEY (" + KEY_NETWORK_ID + ") REFERENCES " + NETWORKS_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * The composite key (id, network_id) lets one app id exist once per network; app_order keeps
     * the list index given to replaceApps so getNetworkApps can return the same order.
     */
    private static final String APPS_TABLE_CREATE = "CREATE TABLE " +
            APPS_TABLE + "(" +
            KEY_ID + " TEXT NOT NULL," +
            KEY_JSON_OBJECT + " TEXT," +
            KEY_APP_ORDER + " INTEGER," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            "PRIMARY KEY (" + KEY_ID + ", " + KEY_NETWORK_ID + ")," +
            "FOREIGN KEY (" + KEY_NETWORK_ID + ") REFERENCES " + NETWORKS_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * Holds only container ids, so that timelines_messages.container_id has a parent to reference;
     * addTimeline creates each row on demand before a link is written.
     */
    private static final String TIMELINES_TABLE_CREATE = "CREATE TABLE " +
            TIMELINES_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL)";

    /**
     * Every stored message type lives here. sort_key is the bubbled or created time,
     * sort_key_pinned is 1 for pinned messages, and deleted is a soft-delete flag that
     * generateMessageContentValues resets to 0 on every save.
     */
    private static final String MESSAGES_TABLE_CREATE = "CREATE TABLE " +
            MESSAGES_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_PARENT_EID + " TEXT," +
            KEY_TYPE + " TEXT NOT NULL," +
            KEY_JSON_OBJECT + " TEXT," +
            KEY_SORT + " INTEGER," +
            KEY_SORT_PINNED + " INTEGER," +
            KEY_DELETED + " INTEGER)";

    /**
     * One row per event message, sharing its id; start_date and end_date are Unix seconds so they
     * compare directly with strftime('%s','now') in the event queries, and deleting the message
     * row cascades here.
     */
    private static final String EVENTS_TABLE_CREATE = "CREATE TABLE " +
            EVENTS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_RSVP_STATUS + " TEXT," +
            KEY_START_DATE + " INTEGER," +
            KEY_END_DATE + " INTEGER," +
            KEY_AUTHOR_EID + " TEXT," +
            "FOREIGN KEY (" + KEY_ID + ") REFERENCES " + MESSAGES_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * One row per news message sharing its id; status is the text value of the message status and
     * publish_at is Unix seconds, or NULL when the message has no publish time.
     */
    private static final String NEWS_TABLE_CREATE = "CREATE TABLE " +
            NEWS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_STATUS + " TEXT," +
            KEY_PUBLISH_AT + " INTEGER," +
            "FOREIGN KEY (" + KEY_ID + ") REFERENCES " + MESSAGES_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * Links containers to messages. The container side cascades when a timeline row is deleted,
     * but the message side has no ON DELETE action, so with foreign keys on a message row cannot
     * be deleted while any link still names it; the delete paths below remove links first.
     */
    private static final String TIMELINES_MESSAGES_TABLE_CREATE = "CREATE TABLE " +
            TIMELINES_MESSAGES_TABLE + "(" +
            KEY_CONTAINER_ID + " TEXT," +
            KEY_MESSAGE_ID + " TEXT," +
            "PRIMARY KEY (" + KEY_CONTAINER_ID + ", " + KEY_MESSAGE_ID + ")," +
            "FOREIGN KEY (" + KEY_CONTAINER_ID + ") REFERENCES " + TIMELINES_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE," +
            "FOREIGN KEY (" + KEY_MESSAGE_ID + ") REFERENCES " + MESSAGES_TABLE + "(" +
            KEY_ID + "))";

    /**
     * Supports the parent_eid lookups used by getComments and getAllMessagesByParent, and the
     * parent_eid deletes in saveComments and removeMessageWithChildren.
     */
    private static final String MESSAGES_INDEX_CREATE = "CREATE INDEX index_message_parent ON " +
            MESSAGES_TABLE + "(" + KEY_PARENT_EID + ");";

    /**
     * Holds at most one row, because the only insert path, savePlatformAnnouncement, empties the
     * table before writing.
     */
    private static final String PLATFORM_ANNOUNCEMENTS_TABLE_CREATE = "CREATE TABLE " +
            PLATFORM_ANNOUNCEMENTS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_JSON_OBJECT + " TEXT)";

    /**
     * One row per network holding the whole menu list as a single JSON array written by Moshi
     * rather than Gson.
     */
    private static final String MENU_TABLE_CREATE = "CREATE TABLE " +
            MENU_TABLE + "(" +
            KEY_NETWORK_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_JSON_OBJECT + " TEXT)";

    /**
     * Columns duplicated out of the task's JSON so getTasks can filter and sort in SQL: dates are
     * Unix seconds, is_completed and is_member_of_recipient are 1 or 0, and network_id holds
     * whatever parentEid was passed to addTask.
     */
    private static final String TASKS_TABLE_CREATE = "CREATE TABLE " +
            TASKS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_IS_COMPLETED + " INTEGER,"+
            KEY_DUE_DATE + " INTEGER," +
            KEY_CREATION_DATE + " INTEGER," +
            KEY_COMPLETION_DATE + " INTEGER," +
            KEY_TASK_NAME + " TEXT NOT NULL," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            KEY_AUTHOR_EID + " TEXT NOT NULL," +
            KEY_IS_USER_MEMBER_OF_RECIPIENT + " INTEGER NOT NULL," +
            "FOREIGN KEY (" + KEY_ID + ") REFERENCES " + MESSAGES_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * One serialized TaskSortAndFilterCriteria per network, replaced as a whole on each save.
     */
    private static final String TASKS_SORT_OPTIONS_CREATE = "CREATE TABLE " +
            TASKS_SORT_OPTIONS_TABLE + "(" +
            KEY_NETWORK_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_JSON_OBJECT + " TEXT)";

    /**
     * Tags keyed by tag id, with network_id so saveTags and getTags can scope to one network.
     */
    private static final String TAGS_TABLE_CREATE = "CREATE TABLE " +
            TAGS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            KEY_JSON_OBJECT + " TEXT NOT NULL)";

    /**
     * Links a task (task_id) to a tag (id); rows disappear with their task through the cascade on
     * tasks_table.
     */
    private static final String TASK_TAGS_TABLE_CREATE = "CREATE TABLE " +
            TASKS_TAGS_TABLE + "(" +
            KEY_TASK_ID + " TEXT," +
            KEY_ID + " TEXT," +
            "PRIMARY KEY (" + KEY_TASK_ID + ", " + KEY_ID + ")," +
            "FOREIGN KEY (" + KEY_TASK_ID + ") REFERENCES " + TASKS_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * sort_key holds the journey's created date in Unix seconds, and status holds
     * JourneyStatus.toString(), the same form getJourneys binds when filtering.
     */
    private static final String JOURNEYS_TABLE_CREATE = "CREATE TABLE " +
            JOURNEYS_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            KEY_STATUS + " TEXT NOT NULL," +
            KEY_SORT + " INTEGER NOT NULL," +
            KEY_JSON_OBJECT + " TEXT NOT NULL)";

    /**
     * Links a task to each recipient eid; getTasks joins it only when an assignee filter is
     * active, and rows cascade away with their task.
     */
    private static final String TASK_ASSIGNEES_TABLE_CREATE = "CREATE TABLE " +
            TASK_ASSIGNEES_TABLE + "(" +
            KEY_TASK_ID + " TEXT," +
            KEY_ASSIGNEE_ID + " TEXT," +
            "PRIMARY KEY (" + KEY_TASK_ID + ", " + KEY_ASSIGNEE_ID + ")," +
            "FOREIGN KEY (" + KEY_TASK_ID + ") REFERENCES " + TASKS_TABLE + "(" +
            KEY_ID + ")" +
            "ON DELETE CASCADE)";

    /**
     * One row per pronoun option code, carrying the network, the locale of the response it came
     * from and the display text.
     */
    private static final String PRONOUNS_LIST_TABLE_CREATE = "CREATE TABLE " +
            PRONOUNS_LIST_TABLE + "(" +
            KEY_ID + " TEXT PRIMARY KEY NOT NULL," +
            KEY_NETWORK_ID + " TEXT NOT NULL," +
            KEY_LOCALE + " TEXT NOT NULL," +
            KEY_PRONOUN_TEXT + " TEXT NOT NULL)";
    /**
     * Serializes and parses every JSON column except the menu, which goes through moshi.
     */
    private final Gson gson;
    /**
     * Receives a DBUpdateTriggerIndex after writes, naming which cached area changed.
     */
    private final DBUpdateTrigger updateTrigger;
    /**
     * Opened lazily by getDatabase and then reused for every call on this handler.
     */
    private SQLiteDatabase database;
    /**
     * Used only by saveMenu and getMenu, through an adapter for List<MenuItemModel>.
     */
    private final Moshi moshi;

    /**
     * Returns the cached writable connection, opening it on first use; getWritableDatabase is the
     * call that runs onCreate or onUpgrade when the file is new or its version differs, and then
     * onOpen.
     */
    private SQLiteDatabase getDatabase() {
        // Every injection builds its own handler: opening is serialised so only the first one creates the tables.
        synchronized (DBHandler.class) {
            if (database == null) {
                database = getWritableDatabase();
            }
        }
        return database;
    }

    /**
     * Collaborators come from VallelixApplication.getAppComponent(), so the application component
     * must already exist when a handler is constructed. Write-ahead logging lets reads proceed on
     * other connections while a write transaction is open.
     */
    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        AppComponent appComponent = VallelixApplication.getAppComponent();
        updateTrigger = appComponent.getDBUpdateTrigger();
        gson = appComponent.getGson();
        moshi = appComponent.getMoshi();
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * SQLite leaves foreign keys off unless asked; turning them on makes the ON DELETE CASCADE
     * clauses act and makes inserts fail when a referenced row is missing. Because onOpen runs
     * after onCreate or onUpgrade, those schema steps run with the constraints in their default
     * off state.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    /**
     * Builds the full schema for a new file, and again after every drop in onUpgrade or
     * clearEntireDatabase; a new table has to be added both here and in dropAllTables.
     */
    public void onCreate(final SQLiteDatabase database) {
        database.execSQL(NETWORKS_TABLE_CREATE);
        database.execSQL(GROUP_TYPES_TABLE_CREATE);
        database.execSQL(GROUP_TABLE_CREATE);
        database.execSQL(APPS_TABLE_CREATE);
        database.execSQL(TIMELINES_TABLE_CREATE);
        database.execSQL(MESSAGES_TABLE_CREATE);
        database.execSQL(USERS_TABLE_CREATE);
        database.execSQL(EVENTS_TABLE_CREATE);
        database.execSQL(NEWS_TABLE_CREATE);
        database.execSQL(TIMELINES_MESSAGES_TABLE_CREATE);
        // The index must be created after the messages table it covers.
        database.execSQL(MESSAGES_INDEX_CREATE);
        database.execSQL(PLATFORM_ANNOUNCEMENTS_TABLE_CREATE);
        database.execSQL(MENU_TABLE_CREATE);
        database.execSQL(TASKS_TABLE_CREATE);
        database.execSQL(TASKS_SORT_OPTIONS_CREATE);
        database.execSQL(TAGS_TABLE_CREATE);
        database.execSQL(TASK_TAGS_TABLE_CREATE);
        database.execSQL(JOURNEYS_TABLE_CREATE);
        database.execSQL(TASK_ASSIGNEES_TABLE_CREATE);
        database.execSQL(PRONOUNS_LIST_TABLE_CREATE);
    }

    /**
     * Any version change wipes the cache: tables are dropped and recreated with no migration.
     * Downgrades are not overridden here, so SQLiteOpenHelper's default onDowngrade handles them.
     */
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
        dropAllTables(database);

        onCreate(database);
    }

    /**
     * Upserts the network by id through REPLACE and stamps updated_on as milliseconds divided by
     * 1000, i.e. Unix seconds. Returns the row id from replaceOrThrow; a constraint failure throws
     * instead of returning -1, and then the Network trigger does not fire.
     */
    @Override
    public long addNetwork(NetworkResponse network) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, network.getEid());
        values.put(KEY_TYPE, network.getType());
        values.put(KEY_JSON_OBJECT, gson.toJson(network));
        values.put(KEY_UPDATED_ON, System.currentTimeMillis() / 1000L);

        final long res = db.replaceOrThrow(NETWORKS_TABLE, null, values);
        updateTrigger.trigger(DBUpdateTriggerIndex.Network.INSTANCE);
        return res;
    }

    /**
     * Looks the network up by id and parses its JSON; returns null when no row matches or the
     * stored JSON is null.
     */
    @Override
    public NetworkResponse getNetwork(String entityId) {
        SQLiteDatabase db = getDatabase();

        String selectNetworkQuery = "SELECT * FROM " + NETWORKS_TABLE + " WHERE " + KEY_ID + " = ?";
        Logger.debug(TAG, selectNetworkQuery);

        String[] selectionArgs = new String[] {entityId};
        NetworkResponse network = null;
        try (Cursor c = db.rawQuery(selectNetworkQuery, selectionArgs)) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                if (json != null) {
                    network = gson.fromJson(json, NetworkResponse.class);
                }
            }
        }

        return network;
    }

    /**
     * Empties the per-network content in this order, each step as its own statement with no shared
     * transaction, so a failure midway leaves the earlier tables already empty. clearAllMessages
     * removes timeline links before clearAllTimelines runs. Networks, menus, tags, task sort
     * options, journeys, pronouns and the platform announcement are kept.
     */
    @Override
    public void clearNetworkData() {
        clearAllUsers();
        clearAllGroupTypes();
        clearGroups();
        clearAllApps();
        clearAllMessages();
        clearAllEvents();
        clearAllNews();
        clearAllTimelines();
    }

    /**
     * Returns every stored group type for the network in SQLite's natural order, or an empty list
     * when there are none.
     */
    @Override
    public List<GroupTypeResponse> getGroupTypes(String networkId) {
        List<GroupTypeResponse> groupTypes = new ArrayList<>();

        final String query = "SELECT * FROM " + GROUP_TYPES_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?";

        try (Cursor c = getDatabase().rawQuery(query, new String[]{networkId})) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    GroupTypeResponse groupType = gson.fromJson(json, GroupTypeResponse.class);
                    groupTypes.add(groupType);
                } while (c.moveToNext());
            }
        }

        return groupTypes;
    }

    /**
     * Swaps a network's group types in one transaction, so other readers see either the old or the
     * new list. A null list just clears that network's rows. Returns true whenever no exception
     * escapes, and no update trigger fires.
     */
    @Override
    public boolean replaceGroupTypes(final List<GroupTypeResponse> groupTypes, final String networkId) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + GROUP_TYPES_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?", new Object[]{networkId});
            if (groupTypes != null) {
                for (int i = 0; i < groupTypes.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_JSON_OBJECT, gson.toJson(groupTypes.get(i)));
                    values.put(KEY_NETWORK_ID, networkId);

                    db.insertOrThrow(GROUP_TYPES_TABLE, null, values);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Removes group types of every network; unlike clearGroups, no trigger is fired.
     */
    @Override
    public void clearAllGroupTypes() {
        getDatabase().execSQL("DELETE FROM " + GROUP_TYPES_TABLE);
    }

    @Override
    public void clearGroups() {
        getDatabase().execSQL("DELETE FROM " + GROUP_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.Groups.INSTANCE);
    }

    /**
     * A null list is logged and ignored with no trigger. Otherwise all groups are upserted in one
     * transaction, and the Groups trigger fires from finally even if a row failed and the
     * transaction rolled back.
     */
    @Override
    public void addGroups(List<GroupResponse> groups) {
        if (groups == null) {
            Logger.reportWarning(TAG, "dbhandler.addGroups() called with null group list");
            return;
        }

        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            for (GroupResponse group : groups) {
                addGroup(db, group);
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Groups.INSTANCE);
        }
    }

    /**
     * Single-group form of addGroups, with its own transaction and the same Groups trigger.
     */
    @Override
    public void addGroup(GroupResponse group) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            addGroup(db, group);

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Groups.INSTANCE);
        }
    }

    /**
     * Upserts one group by eid into the caller's transaction; the group's end-user metadata must
     * be present, since is_member is read from it.
     */
    private void addGroup(SQLiteDatabase db, GroupResponse group) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, group.getEid());
        values.put(KEY_TYPE, group.getGroupType());
        values.put(KEY_IS_MEMBER, group.getEndUserMetadata().isMember() ? 1 : 0);
        values.put(KEY_JSON_OBJECT, gson.toJson(group));
        db.replaceOrThrow(GROUP_TABLE, null, values);
    }

    /**
     * Returns only groups with is_member 1, optionally narrowed to one type. Example:
     * getMyGroups(null) reads every member group, while getMyGroups(t) builds the condition
     * is_member=1 AND type=? with t bound to the placeholder.
     */
    @Override
    public List<GroupResponse> getMyGroups(String groupType) {
        List<GroupResponse> groups = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(GROUP_TABLE);
        queryBuilder.appendWhere(KEY_IS_MEMBER + "=1");
        String[] selectionArgs = null;
        if (groupType != null) {
            queryBuilder.appendWhere(" AND " + KEY_TYPE + "=?");
            selectionArgs = new String[] {groupType};
        }

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, selectionArgs, null, null, null)) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    GroupResponse group = gson.fromJson(json, GroupResponse.class);
                    groups.add(group);
                } while (c.moveToNext());
            }
            return groups;
        }
    }

    /**
     * Reads one group by eid regardless of membership; returns null when absent.
     */
    @Override
    public GroupResponse getGroup(String groupEid) {

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(GROUP_TABLE);
        queryBuilder.appendWhere(KEY_ID + "=?");

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, new String[] {groupEid}, null, null, null)) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                return gson.fromJson(json, GroupResponse.class);
            }
        }

        return null;
    }

    /**
     * Sorting on app_order returns apps in the order of the list last given to replaceApps for
     * this network.
     */
    @Override
    public List<ApplicationResponse> getNetworkApps(String networkId) {
        List<ApplicationResponse> apps = new ArrayList<>();

        final String query = "SELECT * FROM " + APPS_TABLE + " WHERE " + KEY_NETWORK_ID + " = ? ORDER BY " + KEY_APP_ORDER + " ASC";

        try (Cursor c = getDatabase().rawQuery(query, new String[] { networkId })) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    ApplicationResponse app = gson.fromJson(json, ApplicationResponse.class);
                    apps.add(app);
                } while (c.moveToNext());
            }
        }

        return apps;
    }

    /**
     * Looks up one app by the composite key; returns null when the pair is not stored.
     */
    @Override
    public ApplicationResponse getNetworkAppById(String networkId, String appId) {
        ApplicationResponse app = null;
        final String query = "SELECT * FROM " + APPS_TABLE + " WHERE " + KEY_NETWORK_ID + " = ? AND " + KEY_ID + " = ?";

        try (Cursor c = getDatabase().rawQuery(query, new String[] {networkId, appId})) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));

                app = gson.fromJson(json, ApplicationResponse.class);
            }
        }

        return app;
    }

    /**
     * The list index becomes app_order, so [a, b, c] is stored as 0, 1, 2 and read back in that
     * order. A repeated eid in the list violates the (id, network_id) key, insertOrThrow throws,
     * and the whole replacement rolls back. Returns true on completion; no trigger fires.
     */
    @Override
    public boolean replaceApps(final List<ApplicationResponse> apps, final String networkId) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + APPS_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?", new Object[]{networkId});
            if (apps != null) {
                for (int i = 0; i < apps.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_ID, apps.get(i).getEid());
                    values.put(KEY_APP_ORDER, i);
                    values.put(KEY_JSON_OBJECT, gson.toJson(apps.get(i)));
                    values.put(KEY_NETWORK_ID, networkId);

                    db.insertOrThrow(APPS_TABLE, null, values);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return true;
    }

    @Override
    public void clearAllApps() {
        getDatabase().execSQL("DELETE FROM " + APPS_TABLE);
    }

    // Messages

    @Override
    public boolean addMessages(List<MessageResponse> messages, String containerEid) {
        // Upserts each message in one transaction. With a container eid every saved message is
        // also linked to that container; with null no link is written. Existing links are left
        // alone, and the Global trigger fires from finally. Returns true whenever no exception
        // escapes.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            for (MessageResponse message : messages) {
                if (containerEid != null) {
                    addMessage(db, message, containerEid);
                } else {
                    addMessage(db, message);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
        }

        return true;
    }

    @Override
    public boolean saveMessages(List<MessageResponse> messages, String containerEid) {
        // Refreshes the unpinned part of a container's list: only links from this container to
        // messages with sort_key_pinned 0 are removed, then the given messages are upserted and
        // linked. Message rows are never deleted here, only unlinked.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            // Example: container C links pinned P and unpinned U1 and U2; saving [U2, U3] removes
            // the U1 and U2 links, re-adds U2, adds U3, and leaves C linked to P, U2 and U3.
            db.execSQL("DELETE FROM " + TIMELINES_MESSAGES_TABLE + " WHERE " + KEY_CONTAINER_ID + " = ?" +
                " AND " + KEY_MESSAGE_ID + " IN " + "(SELECT " + KEY_ID + " FROM " + MESSAGES_TABLE + " WHERE " + KEY_SORT_PINNED + "=0)",
                new Object[]{containerEid});

            for (MessageResponse message : messages) {
                addMessage(db, message, containerEid);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
        }

        return true;
    }

    @Override
    public boolean savePinnedMessages(List<MessageResponse> messages, String containerEid) {
        // Adds and links the given messages without removing any existing link; a message counts
        // as pinned only when getPinned() is non-null at save time.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            for (MessageResponse message : messages) {
                addMessage(db, message, containerEid);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
        }

        return true;
    }

    @Override
    public void saveComments(final List<MessageResponse> messages, final String parentEid) {
        // Replaces the stored comments of parentEid with the given list, saving them without any
        // container link.
        SQLiteDatabase db = getDatabase();

        try {
            db.beginTransaction();

            // Links that name the incoming eids are removed first: the comment rows deleted next
            // may carry those ids, and the link table's message reference has no ON DELETE action.
            // Example: three incoming messages give the clause message_id in (?,?,?) bound to
            // their three eids.
            String[] messageEids = new String[messages.size()];
            for (int i = 0; i < messages.size(); i++) {
                messageEids[i] = messages.get(i).getEid();
            }
            String whereClause = KEY_MESSAGE_ID + " in " + makePlaceholders(messageEids.length);
            db.delete(TIMELINES_MESSAGES_TABLE, whereClause, messageEids);

            // Deletes only rows of the comment type whose parent_eid is this parent, so other
            // message types under the same parent survive.
            db.delete(MESSAGES_TABLE, KEY_PARENT_EID + " = ? AND " + KEY_TYPE + " = ?", new String[]{parentEid, MessageModel.Type.COMMENT.getType()});

            for (MessageResponse message : messages) {
                addMessage(db, message);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
        }
    }

    @Override
    public void setTasks(String networkEid, List<MessageResponse> messages, String containerEid) {
        // Replaces a container's whole task list: every link of the container is removed, pinned
        // or not, then each task is upserted with its message, task, tag and assignee rows and
        // relinked. Tasks missing from the new list keep their rows but lose this link, and
        // getTasks only returns tasks reachable through a link.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TIMELINES_MESSAGES_TABLE + " WHERE " + KEY_CONTAINER_ID + " = ?", new Object[]{containerEid});

            for (MessageResponse message : messages) {
                addTask(db, message, networkEid);
                addMessageToTimeline(db, message.getEid(), containerEid);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
        }
    }

    @Override
    public void addTasks(String networkEid, List<MessageResponse> messages, String containerEid) {
        // Appends tasks to a container: upserts and links each one without removing any existing
        // link.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            for (MessageResponse message : messages) {
                addTask(db, message, networkEid);
                addMessageToTimeline(db, message.getEid(), containerEid);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
        }
    }

    @Override
    public void deleteTasks(String containerEid) {
        // Removes only the container's links; message, task, tag and assignee rows stay stored.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TIMELINES_MESSAGES_TABLE + " WHERE " + KEY_CONTAINER_ID + " = ?", new Object[]{containerEid});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
        }
    }

    @Override
    public void setMessagesSoftDeleted(List<String> messagesEidsList, boolean isDeleted) {
        // Sets deleted to 1 or 0 for all listed ids in one UPDATE with one placeholder per id. Of
        // the queries here only getTasks filters on this flag, and any later save of the same
        // message writes it back to 0 through generateMessageContentValues.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            String messagesEidsString = makePlaceholders(messagesEidsList.size());
            ContentValues values = new ContentValues();
            values.put(KEY_DELETED, isDeleted ? 1 : 0);
            db.update(MESSAGES_TABLE, values, KEY_ID + " IN " + messagesEidsString, messagesEidsList.toArray(new String[0]));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
        }
    }

    /**
     * Builds a parenthesised list of bind markers for an IN clause: count 3 gives (?,?,?), count 1
     * gives (?), count 0 gives ().
     */
    private static String makePlaceholders(int count) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.append(")").toString();
    }

    @Override
    public void replaceTask(String networkEid, MessageResponse task, String containerEid) {
        // Upserts a single task and links it to the container; fires the general Tasks trigger and
        // a per-message trigger for the task's eid.
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            addTask(db, task, networkEid);
            addMessageToTimeline(db, task.getEid(), containerEid);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
            updateTrigger.trigger(new DBUpdateTriggerIndex.Message(task.getEid()));
        }
    }

    @Override
    public long addMessage(MessageResponse message, String... containerEid) {
        // Saves one message in its own transaction and links it to every container given; no
        // container means no link. Returns the messages row id, or -1 when the type is skipped.
        // The per-message trigger fires from finally.
        SQLiteDatabase db = getDatabase();
        long id;

        db.beginTransaction();

        try {
            id = addMessage(db, message, containerEid);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(new DBUpdateTriggerIndex.Message(message.getEid()));
        }

        return id;
    }

    /**
     * Writes into the caller's transaction. Only the types listed below are stored; the comparison
     * is exact and case-sensitive, and a null message type would throw.
     */
    private long addMessage(SQLiteDatabase db, MessageResponse message, String... containerEid) throws IllegalArgumentException {
        // do not save certain unknown and unhandled message types
        if (!message.getMessageType().equals("update")
                && !message.getMessageType().equals("news")
                && !message.getMessageType().equals("task")
                && !message.getMessageType().equals("app_update")
                && !message.getMessageType().equals("event")
                && !message.getMessageType().equals("comment")
                && !message.getMessageType().equals("poll")
                && !message.getMessageType().equals("page_fake")) {
            // -1 marks a skipped message: nothing is written for it, not even the requested
            // container links.
            return -1;
        }

        // The message row is written before the link, event and news rows because each of those
        // references it and foreign keys are on.
        long id = db.replaceOrThrow(MESSAGES_TABLE, null, generateMessageContentValues(message));

        // The varargs array is empty rather than null when no container is passed, as the
        // parameterless overloads do.
        if (containerEid.length != 0) {
            addMessageToTimeline(db, message.getEid(), containerEid);
        }
        if (message.getMessageType().equals("event")) {
            addEvent(db, message);
        }
        if (message.getMessageType().equals("news")) {
            addNews(db, message);
        }

        return id;
    }

    /**
     * Passing null as the container routes every message through the unlinked branch of
     * addMessages.
     */
    @Override
    public void addMessages(List<MessageResponse> messages) {
        addMessages(messages, null);
    }

    /**
     * An empty container array means the message is saved without any link; the returned row id is
     * dropped.
     */
    @Override
    public void addMessage(MessageResponse message) {
        addMessage(message, new String[0]);
    }

    /**
     * sort_key prefers the bubbled time over the created time, so a bubbled message sorts by when
     * it was bubbled. parent_eid prefers the parent comment's eid, so a message with a parent
     * comment is stored under that comment instead of under getParentEid(). deleted is always
     * reset to 0.
     */
    private ContentValues generateMessageContentValues(MessageResponse message) {
        long sortingTimestamp = message.getBubble() != null ? message.getBubble().getBubbled().getTime() : message.getCreated().getTime();
        int bitPinnedFlag = message.getPinned() != null ? 1 : 0;
        String parentEid = message.getParentComment() != null ? message.getParentComment().getEid() : message.getParentEid();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, message.getEid());
        values.put(KEY_PARENT_EID, parentEid);
        values.put(KEY_TYPE, message.getMessageType());
        values.put(KEY_JSON_OBJECT, gson.toJson(message));
        values.put(KEY_SORT, sortingTimestamp);
        values.put(KEY_SORT_PINNED, bitPinnedFlag);
        values.put(KEY_DELETED, 0);
        return values;
    }

    /**
     * For each container the timeline row is ensured first, since the link references it; the link
     * is then written with REPLACE, so repeating the same pair leaves a single row.
     */
    private void addMessageToTimeline(SQLiteDatabase db, String messageEid, String... containerEid) {
        for (String eid:containerEid) {
            addTimeline(db, eid);

            ContentValues values = new ContentValues();
            values.put(KEY_CONTAINER_ID, eid);
            values.put(KEY_MESSAGE_ID, messageEid);
            db.replaceOrThrow(TIMELINES_MESSAGES_TABLE, null, values);
        }
    }

    /**
     * Adds or refreshes one link per tag in the caller's transaction; links already stored for
     * other tags of this task are left as they are.
     */
    private void addTagsToTask(SQLiteDatabase db, String taskEid, List<TagResponse> tags) {
        for (TagResponse tag : tags) {
            ContentValues values = new ContentValues();
            values.put(KEY_ID, tag.getEid());
            values.put(KEY_TASK_ID, taskEid);

            db.replaceOrThrow(TASKS_TAGS_TABLE, null, values);
        }
    }

    /**
     * Adds or refreshes one assignee link per recipient eid; links already stored for other
     * recipients are left as they are.
     */
    private void addTaskAssignees(SQLiteDatabase db, String taskEid, List<MessageResponse.Recipient> assignees) {
        for (MessageResponse.Recipient assignee : assignees) {
            ContentValues values = new ContentValues();
            values.put(KEY_TASK_ID, taskEid);
            values.put(KEY_ASSIGNEE_ID, assignee.getEid());

            db.replaceOrThrow(TASK_ASSIGNEES_TABLE, null, values);
        }
    }

    /**
     * Creates the parent row that timelines_messages.container_id must reference.
     */
    private void addTimeline(SQLiteDatabase db, String eid) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, eid);

        //Ignore if the timeline already exists in the database
        db.insertWithOnConflict(TIMELINES_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * An empty or null eid is logged and returns -1 with nothing deleted. Otherwise returns the
     * number of rows deleted for the message itself, 0 or 1. The trigger call is not in a finally
     * block, so it is skipped when the delete throws.
     */
    @Override
    public long removeMessage(String messageEid) {
        if (TextUtils.isEmpty(messageEid)) {
            Logger.reportWarning(TAG, "removeMessage(): messageEid is empty.");
            return -1;
        }

        SQLiteDatabase db = getDatabase();
        long id = removeMessageWithChildren(db, messageEid);
        updateTrigger.trigger(new DBUpdateTriggerIndex.Message(messageEid));
        return id;
    }

    /**
     * Order matters: links go first because the link table's message reference has no ON DELETE
     * action; then rows whose parent_eid is this eid, one level deep; then the message. Event,
     * news and task rows of deleted messages follow through their ON DELETE CASCADE.
     */
    private long removeMessageWithChildren(SQLiteDatabase db, String messageEid) {
        long ret;

        try {
            db.beginTransaction();

            String[] whereArgs = {messageEid};

            // delete from timelines_messages
            db.delete(TIMELINES_MESSAGES_TABLE, KEY_MESSAGE_ID + " = ?", whereArgs);

            // delete all comments (child messages)
            db.delete(MESSAGES_TABLE, KEY_PARENT_EID + " = ?", whereArgs);

            // delete actual message
            ret = db.delete(MESSAGES_TABLE, KEY_ID + " = ?", whereArgs);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    /**
     * Reads by id whatever the soft-delete flag says; returns null when absent.
     */
    @Override
    public MessageResponse getMessage(String messageEid) {
        MessageResponse message = null;

        final String query = "SELECT * FROM " + MESSAGES_TABLE + " WHERE " + KEY_ID + " = ?";

        try (Cursor c = getDatabase().rawQuery(query, new String[] {messageEid})) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                message = gson.fromJson(json, MessageResponse.class);
            }
        }

        return message;
    }

    /**
     * Returns the message with the smallest sort_key across all types and containers, limited to
     * one row, or null on an empty table.
     */
    @Override
    public MessageResponse getOldestMessage() {
        MessageResponse message = null;

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(MESSAGES_TABLE);

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, null, null, null, KEY_SORT + " ASC", "1")) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                message = gson.fromJson(json, MessageResponse.class);
            }
        }

        return message;
    }

    /**
     * Returns the first row's announcement, or null when none is stored.
     */
    @Override
    public PlatformAnnouncementModel getPlatformAnnouncement() {
        PlatformAnnouncementModel platformAnnouncement = null;

        final String query = "SELECT * FROM " + PLATFORM_ANNOUNCEMENTS_TABLE;

        try (Cursor c = getDatabase().rawQuery(query, null)) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                platformAnnouncement = gson.fromJson(json, PlatformAnnouncementModel.class);
            }
        }

        return platformAnnouncement;
    }

    /**
     * Deletes the stored announcement and fires the PlatformAnnouncement trigger even if the
     * delete failed.
     */
    @Override
    public void clearPlatformAnnouncement() {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            deletePlatformAnnouncement(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.PlatformAnnouncement.INSTANCE);
        }
    }

    /**
     * Deleting before inserting keeps only the latest announcement, even when its id differs from
     * the previous one.
     */
    @Override
    public void savePlatformAnnouncement(PlatformAnnouncementModel platformAnnouncementModel) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            deletePlatformAnnouncement(db);

            ContentValues values = new ContentValues();
            values.put(KEY_ID, platformAnnouncementModel.getId());
            values.put(KEY_JSON_OBJECT, gson.toJson(platformAnnouncementModel));

            db.replaceOrThrow(PLATFORM_ANNOUNCEMENTS_TABLE, null, values);

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.PlatformAnnouncement.INSTANCE);
        }
    }

    private void deletePlatformAnnouncement(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + PLATFORM_ANNOUNCEMENTS_TABLE);
    }

    /**
     * Returns comments directly under parentEid, newest sort_key first, with pinned comments not
     * ranked separately.
     */
    @Override
    public List<MessageResponse> getComments(String parentEid) {
        return getAllMessages(MessageModel.Type.COMMENT.getType(), null, parentEid, false, false);
    }

    @Override
    public ArrayList<MessageResponse> getAllMessagesByContainer(
            String containerId, boolean sortByPinnedFirst, boolean hidePinnedItem) {
        // A null type and parent leave only the container filter plus the pinned options the
        // caller chose.
        return getAllMessages(null, containerId, null, sortByPinnedFirst, hidePinnedItem);
    }

    @Override
    public List<MessageResponse> getAllMessagesByParent(String type, String parentEid) {
        return getAllMessages(type, null, parentEid, false, false);
    }

    /**
     * Returns the container's pinned messages newest first. The bare id in the join condition is
     * unambiguous because only the messages table has an id column in this join.
     */
    @Override
    public List<MessageResponse> getPinnedMessagesByContainer(String containerEid) {
        List<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(MESSAGES_TABLE + " JOIN " + TIMELINES_MESSAGES_TABLE + " ON " + KEY_ID + "=" + KEY_MESSAGE_ID);
        queryBuilder.appendWhere(KEY_CONTAINER_ID + "=?");
        queryBuilder.appendWhere(" AND " + KEY_SORT_PINNED + "=1");

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, new String[] {containerEid}, null, null, KEY_SORT + " DESC")) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse message = gson.fromJson(json, MessageResponse.class);
                    messages.add(message);
                } while (c.moveToNext());
            }
        }

        return messages;
    }

    @Override
    public ArrayList<MessageResponse> getAllMessagesByType(String type) {
        // Returns all messages of one type across all containers, newest first.
        return getAllMessages(type, null, null, false, false);
    }

    /**
     * Builds one query from whichever arguments are given. The join with timelines_messages is
     * chosen when containerEid is non-null, while each filter is added only for a non-empty value.
     * Example: (null, "C", null, true, true) yields container_id=? AND sort_key_pinned=0 ordered
     * by sort_key_pinned DESC, sort_key DESC.
     */
    private ArrayList<MessageResponse> getAllMessages(
            String messageType,
            String containerEid,
            String parentEid,
            boolean sortByPinnedFirst,
            boolean hidePinnedItem) {
        ArrayList<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        if (containerEid != null) {
            queryBuilder.setTables(MESSAGES_TABLE + " JOIN " + TIMELINES_MESSAGES_TABLE + " ON " + KEY_ID + "=" + KEY_MESSAGE_ID);
        } else {
            queryBuilder.setTables(MESSAGES_TABLE);
        }

        if (!TextUtils.isEmpty(containerEid)) {
            selection.append(KEY_CONTAINER_ID).append("=?");
            selectionArgs.add(containerEid);
        }
        if (!TextUtils.isEmpty(messageType)) {
            // The placeholders are appended in the same order as their values in selectionArgs,
            // which is what binds each value to the right column.
            appendAnd(selection);
            selection.append(KEY_TYPE).append("=?");
            selectionArgs.add(messageType);
        }
        if (!TextUtils.isEmpty(parentEid)) {
            appendAnd(selection);
            selection.append(KEY_PARENT_EID).append("=?");
            selectionArgs.add(parentEid);
        }

        // The literal 0 needs no bind value, so selectionArgs stays aligned with the placeholders.
        if (hidePinnedItem) {
            appendAnd(selection);
            selection.append(KEY_SORT_PINNED).append("").append("=")
                    .append("0");
        }

        // Newest first by default; the pinned-first option sorts on sort_key_pinned descending
        // before that, so rows with 1 come ahead of rows with 0.
        String sortOrder = KEY_SORT + " DESC";

        if (sortByPinnedFirst) {
            sortOrder = KEY_SORT_PINNED + " DESC, " + sortOrder;
        }

        queryBuilder.appendWhere(selection.toString());

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, selectionArgs.toArray(new String[0]), null, null, sortOrder)) {

            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse message = gson.fromJson(json, MessageResponse.class);
                    messages.add(message);

                } while (c.moveToNext());
            }
        }

        return messages;
    }

    /**
     * Adds " AND " only when a clause is already present, so the first condition gets no leading
     * connector.
     */
    private static void appendAnd(StringBuilder where) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
    }

    /**
     * Returns events whose end is now or later, soonest start first, so an event that began
     * yesterday and ends tomorrow is still listed here. authorEid wins: when it is set, rsvpStatus
     * is ignored, and with both null every future event is returned.
     */
    @Override
    public List<MessageResponse> getFutureEvents(String authorEid, MessageResponse.RsvpStatus rsvpStatus) {
        List<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(EVENTS_TABLE + " INNER JOIN " + MESSAGES_TABLE + " ON " + EVENTS_TABLE + "." + KEY_ID + "=" + MESSAGES_TABLE + "." + KEY_ID);
        String[] selectionArgs = null;
        if (authorEid != null) {
            queryBuilder.appendWhere(KEY_AUTHOR_EID + "=?");
            selectionArgs = new String[] {authorEid};
        } else if (rsvpStatus != null) {
            queryBuilder.appendWhere(KEY_RSVP_STATUS + "=?");
            selectionArgs = new String[] {rsvpStatus.getSerializedName()};
        }
        try (Cursor c = queryBuilder.query(db, new String[]{KEY_JSON_OBJECT}, KEY_END_DATE + " >= strftime('%s','now')", selectionArgs, null, null, KEY_START_DATE + " ASC")) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse event = gson.fromJson(json, MessageResponse.class);
                    messages.add(event);
                } while (c.moveToNext());
            }
        }
        return messages;
    }

    /**
     * The complement of getFutureEvents: events whose end is already past, most recent start
     * first, with the same author-before-rsvp precedence.
     */
    @Override
    public List<MessageResponse> getPastEvents(String authorEid, MessageResponse.RsvpStatus rsvpStatus) {
        List<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(EVENTS_TABLE + " INNER JOIN " + MESSAGES_TABLE + " ON " + EVENTS_TABLE + "." + KEY_ID + "=" + MESSAGES_TABLE + "." + KEY_ID);
        String[] selectionArgs = null;
        if (authorEid != null) {
            queryBuilder.appendWhere(KEY_AUTHOR_EID + "=?");
            selectionArgs = new String[] {authorEid};
        } else if (rsvpStatus != null) {
            queryBuilder.appendWhere(KEY_RSVP_STATUS + "=?");
            selectionArgs = new String[] {rsvpStatus.getSerializedName()};
        }
        try (Cursor c = queryBuilder.query(db, new String[]{KEY_JSON_OBJECT}, KEY_END_DATE + " < strftime('%s','now')", selectionArgs, null, null, KEY_START_DATE + " DESC")) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse event = gson.fromJson(json, MessageResponse.class);
                    messages.add(event);
                } while (c.moveToNext());
            }
        }
        return messages;
    }

    /**
     * Builds an OR of literal status comparisons from each lowercased enum name, e.g. [SCHEDULED]
     * gives (status="scheduled"). A match requires the value stored from getStatus().getValue() to
     * equal that lowercase name.
     */
    @Override
    public List<MessageResponse> getNewsByStatus(List<HasStatusModel.Status> status) {
        List<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(NEWS_TABLE + " INNER JOIN " + MESSAGES_TABLE + " ON " + NEWS_TABLE + "." + KEY_ID + "=" + MESSAGES_TABLE + "." + KEY_ID);

        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int i = 0; i < status.size(); i++) {
            selection
                    .append(KEY_STATUS).append("").append("=\"")
                    .append(status.get(i).name().toLowerCase()).append("\"");
            if (i < status.size() - 1) {
                selection.append(" OR ");
            }
        }
        selection.append(")");

        if (selection.length() > 0) {
            queryBuilder.appendWhere((selection.toString()));
        }

        String sortOrder = KEY_SORT + " DESC";
        // When scheduled items are requested, publish_at ascending puts the next one to publish
        // first instead of newest sort_key first.
        if (status.contains(HasStatusModel.Status.SCHEDULED)) {
            sortOrder = KEY_PUBLISH_AT + " ASC";
        }

        try (Cursor c = queryBuilder.query(db, new String[]{KEY_JSON_OBJECT}, null, null, null, null, sortOrder)) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse news = gson.fromJson(json, MessageResponse.class);
                    messages.add(news);
                } while (c.moveToNext());
            }
        }

        return messages;
    }

    /**
     * The inner join means a message that was saved without an events row returns null here even
     * though getMessage would find it.
     */
    @Override
    public MessageResponse getEvent(String eventEid) {
        MessageResponse event = null;

        final String query = "SELECT * FROM " +
                EVENTS_TABLE + " event" +
                " INNER JOIN " + MESSAGES_TABLE + " message" +
                " ON event." + KEY_ID + "=message." + KEY_ID +
                " WHERE event." + KEY_ID + " = ?";

        try (Cursor c = getDatabase().rawQuery(query, new String[] {eventEid})) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                event = gson.fromJson(json, MessageResponse.class);
            }
        }
        return event;
    }

    /**
     * An aggregate query always yields one row; the minimum start is read as integer seconds and
     * converted in the device's default zone.
     */
    @Override
    public ZonedDateTime getOldestEventDate() {
        ZonedDateTime startDate = null;
        final String query = "SELECT MIN(" + KEY_START_DATE + ") FROM " + EVENTS_TABLE;

        try (Cursor c = getDatabase().rawQuery(query, null)) {
            if (c.moveToFirst()) {
                int epoch = c.getInt(0);
                startDate = ZonedDateTime.ofInstant(Instant.ofEpochSecond(epoch), ZoneId.systemDefault());
            }
        }
        return startDate;
    }

    /**
     * Same conversion as getOldestEventDate, applied to the latest start date.
     */
    @Override
    public ZonedDateTime getNewestEventDate() {
        ZonedDateTime endDate = null;
        final String query = "SELECT MAX(" + KEY_START_DATE + ") FROM " + EVENTS_TABLE;

        try (Cursor c = getDatabase().rawQuery(query, null)) {
            if (c.moveToFirst()) {
                int epoch = c.getInt(0);
                endDate = ZonedDateTime.ofInstant(Instant.ofEpochSecond(epoch), ZoneId.systemDefault());
            }
        }
        return endDate;
    }

    /**
     * Lists non-deleted tasks of one network linked to one container, with optional
     * sort-and-filter criteria and due-date bounds.
     */
    @Override
    public List<MessageResponse> getTasks(
            String parentEid,
            String containerId,
            TaskSortAndFilterCriteria sortAndFilterCriteria,
            LocalDateTime fromDate,
            LocalDateTime endDate) {
        return getTasks(parentEid, null, containerId, sortAndFilterCriteria, fromDate, endDate, false);
    }

    /**
     * Fetches one task by eid from any container; the first row or null when nothing matches. The
     * flag lets soft-deleted tasks be found.
     */
    @Override
    public MessageResponse getTask(String parentEid, String taskEid, boolean ignoreDeletedFieldInQuery) {
        List<MessageResponse> tasks = getTasks(parentEid, taskEid, null, null, null, null, ignoreDeletedFieldInQuery);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * Joins tasks with their message rows and timeline links, adding tag and assignee joins only
     * when those filters are present. Clauses that take values use ? placeholders, appended in the
     * same order as selectionArgs (network, task id, container); criteria-driven clauses are
     * inlined as escaped literals or numbers. The inner join with timelines_messages means a task
     * without any container link is never returned.
     */
    private List<MessageResponse> getTasks(
            String parentEid,
            String taskEid,
            String containerId,
            TaskSortAndFilterCriteria sortAndFilterCriteria,
            LocalDateTime fromDate,
            LocalDateTime endDate,
            boolean ignoreDeletedFieldInQuery) {
        List<MessageResponse> messages = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        final String groupBy = getTasksGroupBy(sortAndFilterCriteria);

        String table = TASKS_TABLE + " INNER JOIN " + MESSAGES_TABLE + " ON " + TASKS_TABLE + "." + KEY_ID + "=" + MESSAGES_TABLE + "." + KEY_ID +
                " INNER JOIN " + TIMELINES_MESSAGES_TABLE + " ON " + TASKS_TABLE + "." + KEY_ID + "=" + TIMELINES_MESSAGES_TABLE + "." + KEY_MESSAGE_ID;

        if (sortAndFilterCriteria != null && !sortAndFilterCriteria.getFilters().getTagEidList().isEmpty()) {
            table += " INNER JOIN " + TASKS_TAGS_TABLE + " ON " + TASKS_TABLE + "." + KEY_ID + "=" + TASKS_TAGS_TABLE + "." + KEY_TASK_ID;
        }

        if (sortAndFilterCriteria != null && !sortAndFilterCriteria.getFilters().getAssigneeFilterList().isEmpty()) {
            table += " INNER JOIN " + TASK_ASSIGNEES_TABLE + " ON " + TASKS_TABLE + "." + KEY_ID + "=" + TASK_ASSIGNEES_TABLE + "." + KEY_TASK_ID;
        }

        List<String> selectionArgs = new ArrayList<>();

        queryBuilder.setTables(table);
        // Matches the parentEid that addTask stored as network_id.
        queryBuilder.appendWhere(KEY_NETWORK_ID + "=?");
        selectionArgs.add(parentEid);
        // Soft-deleted tasks are hidden unless the caller asks to ignore the flag, as getTask may.
        if (!ignoreDeletedFieldInQuery) {
            queryBuilder.appendWhere(" AND " + MESSAGES_TABLE + "." + KEY_DELETED + " = " + "0");
        }

        if (taskEid != null) {
            queryBuilder.appendWhere(" AND " + TASKS_TABLE + "." + KEY_ID + "=?");
            selectionArgs.add(taskEid);
        }

        if (containerId != null) {
            queryBuilder.appendWhere(" AND " + KEY_CONTAINER_ID + "=?");
            selectionArgs.add(containerId);
        }

        // Without criteria, open tasks come before completed ones and nothing else orders them.
        String sortOrder = KEY_IS_COMPLETED + " ASC";
        if (sortAndFilterCriteria != null) {
            // Hiding completed tasks keeps only rows whose is_completed equals 0.
            if (!sortAndFilterCriteria.getFilters().getShowCompletedTask()) {
                queryBuilder.appendWhere(" AND " + KEY_IS_COMPLETED + "=\"" + 0 + "\"");
            }

            List<String> tagList = sortAndFilterCriteria.getFilters().getTagEidList();

            if (!tagList.isEmpty()) {
                queryBuilder.appendWhere(" AND " + TASKS_TAGS_TABLE + "." + KEY_ID + " IN " + formatTagListForQuery(tagList));
            }

            updateTasksQueryByDueDateFilter(fromDate, endDate, queryBuilder);
            updateTasksQueryByAssignee(sortAndFilterCriteria.getFilters().getAssigneeFilterList(), queryBuilder);
            updateTasksQueryByAuthor(sortAndFilterCriteria.getFilters(), queryBuilder);

            // The criteria's order replaces the default completed-last order as a whole.
            sortOrder = getSortOrderByCriteria(sortAndFilterCriteria);
        }

        try (Cursor c = queryBuilder.query(db, new String[] {KEY_JSON_OBJECT}, null, selectionArgs.toArray(new String[0]), groupBy, null, sortOrder)) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    MessageResponse message = gson.fromJson(json, MessageResponse.class);
                    messages.add(message);
                } while (c.moveToNext());
            }
        }

        return messages;
    }

    /**
     * The tag and assignee joins return one row per matching tag or assignee, so results are
     * grouped by task id to return each task once. Example: a task tagged A and B, filtered by
     * tags (A, B), joins to two rows and is collapsed to one; without those joins null means no
     * grouping.
     */
    private String getTasksGroupBy(TaskSortAndFilterCriteria sortAndFilterCriteria) {
        return sortAndFilterCriteria != null
                && (!sortAndFilterCriteria.getFilters().getTagEidList().isEmpty()
                    || !sortAndFilterCriteria.getFilters().getAssigneeFilterList().isEmpty()) ? TASKS_TABLE + "." + KEY_ID : null;
    }

    /**
     * When the assigned-by-me option is set, only tasks whose creator_eid equals the active
     * profile user's eid remain; an active profile user row must exist then.
     */
    private void updateTasksQueryByAuthor(TaskSortAndFilterCriteria.Filters filters, SQLiteQueryBuilder queryBuilder) {
        if (!filters.getShowAssignedByMe()) {
            return;
        }

        String eid = getActiveProfileUser().getEid();
        queryBuilder.appendWhere(" AND " + KEY_AUTHOR_EID + " = " + DatabaseUtils.sqlEscapeString(eid));
    }

    /**
     * Only the first assignee filter is used. Example: filtering on the active user's own eid
     * matches tasks listing them as assignee or with is_member_of_recipient 1; filtering on anyone
     * else matches only their assignee links.
     */
    private void updateTasksQueryByAssignee(List<AssigneeFilter> assigneeList, SQLiteQueryBuilder queryBuilder) {
        if (assigneeList.isEmpty()) {
            return;
        }

        String currentUserEid = getActiveProfileUser().getEid();
        AssigneeFilter requestedAssignee = assigneeList.get(0);
        String query = TASK_ASSIGNEES_TABLE + "." + KEY_ASSIGNEE_ID + " = " + DatabaseUtils.sqlEscapeString(requestedAssignee.getAssigneeEid());

        if (requestedAssignee.getAssigneeEid().equals(currentUserEid)) {
            queryBuilder.appendWhere(" AND (" + query + " OR " + KEY_IS_USER_MEMBER_OF_RECIPIENT + "=1)");
        } else {
            queryBuilder.appendWhere(" AND " + query);
        }
    }

    /**
     * Bounds are inclusive and converted from LocalDateTime to Unix seconds in the device zone,
     * the same unit due_date is stored in. Tasks without a due date drop out whenever either bound
     * is set, because a comparison with NULL is never true.
     */
    private void updateTasksQueryByDueDateFilter(LocalDateTime fromDate, LocalDateTime endDate, SQLiteQueryBuilder queryBuilder) {
        if (fromDate != null) {
            queryBuilder.appendWhere(" AND " + KEY_DUE_DATE + " >= " + fromDate.atZone(ZoneId.systemDefault()).toEpochSecond());
        }

        if (endDate != null) {
            queryBuilder.appendWhere(" AND " + KEY_DUE_DATE + " <= " + endDate.atZone(ZoneId.systemDefault()).toEpochSecond());
        }
    }

    private String getSortOrderByCriteria(TaskSortAndFilterCriteria criteria) {
        String tieBreaker = KEY_CREATION_DATE + " DESC";
        String sortOrder = "";

        String orderType = "";
        // An unmatched order leaves orderType empty, and SQLite then sorts ascending.
        switch (criteria.getOrder()) {
            case ASCENDING:
                orderType = " ASC";

                break;
            case DESCENDING:
                orderType = " DESC";

                break;
            default:
                break;
        }

        switch (criteria.getSortBy()) {
            case DUE_DATE:
                // Open tasks first; among completed tasks the CASE puts the most recently
                // completed first, being NULL for open tasks; due_date IS NULL evaluates to 0 or
                // 1, pushing undated tasks after dated ones; then due date in the chosen
                // direction, with newest creation date breaking ties.
                sortOrder = KEY_IS_COMPLETED + " ASC, " +
                        "CASE WHEN " + KEY_IS_COMPLETED + "=1 THEN " + KEY_COMPLETION_DATE + " END DESC," +
                        KEY_DUE_DATE + " IS NULL, " + KEY_DUE_DATE + orderType + ", " +
                        tieBreaker;

                break;
            case CREATION_DATE:
                // Creation date alone, in the chosen direction, with no completed-last grouping.
                sortOrder = KEY_CREATION_DATE + orderType;

                break;
            case TASK_NAME:
                //Sorted in case insensitive manner
                sortOrder = KEY_TASK_NAME + " COLLATE NOCASE " + orderType;

                break;
            default:
                break;
        }

        return sortOrder;
    }

    /**
     * Quotes each tag with sqlEscapeString, which wraps it in single quotes and doubles embedded
     * quotes: ["a", "b'c"] becomes ('a','b''c').
     */
    private String formatTagListForQuery(List<String> tagList) {
        StringBuilder builder = new StringBuilder();

        builder.append("(");
        for (int i = 0; i < tagList.size(); i++) {
            builder.append(DatabaseUtils.sqlEscapeString(tagList.get(i)));

            if (i != tagList.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        return builder.toString();
    }

    /**
     * Reads the stored JSON, sets the completed flag, completion time and completedBy (creating
     * Embedded when absent), then rewrites the message, task, tag and assignee rows through
     * addTask, so is_completed and completion_date match the JSON. An unknown task eid writes
     * nothing, yet the Tasks trigger still fires.
     */
    @Override
    public void updateTaskStatus(String parentEid, String taskEid, boolean isCompleted, UserResponse complatedBy, Date completedAt) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            MessageResponse task = getMessage(taskEid);
            if (task != null) {
                task.setCompleted(isCompleted);
                task.setCompletedAt(completedAt);

                MessageResponse.Embedded embedded = task.getEmbedded();
                if (embedded == null) {
                    embedded = new MessageResponse.Embedded();
                }

                embedded.setCompletedBy(complatedBy);
                task.setEmbedded(embedded);
                addTask(db, task, parentEid);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tasks.INSTANCE);
        }
    }

    /**
     * Upserts the event row in the caller's transaction; the message row with the same id must
     * already exist.
     */
    private long addEvent(SQLiteDatabase db, MessageResponse event) {
        return db.replaceOrThrow(EVENTS_TABLE, null, generateEventContentValues(event));
    }

    /**
     * Upserts the news row in the caller's transaction, after the message row it references.
     */
    private long addNews(SQLiteDatabase db, MessageResponse news) {
        return db.replaceOrThrow(NEWS_TABLE, null, generateNewsContentValues(news));
    }

    /**
     * Writes the message row first because the task row's id references it, then the task row,
     * then the tag and assignee links that reference the task.
     */
    private long addTask(SQLiteDatabase db, MessageResponse task, String parentEid) {
        addMessage(db, task); // adds task to message table
        long resultId = db.replaceOrThrow(TASKS_TABLE, null, generateTaskContentValues(task, parentEid));

        // The embedded tags and recipients lists must be non-null, since both loops walk them
        // directly.
        List<TagResponse> tags = task.getEmbedded().getTags();
        addTagsToTask(db, task.getEid(), tags);

        List<MessageResponse.Recipient> recipients = task.getEmbedded().getRecipients();
        addTaskAssignees(db, task.getEid(), recipients);

        return resultId;
    }

    /**
     * Adjusts the cached responder counts locally: moving from status A (count 3) to B (count 5)
     * leaves A at 2 and B at 6, while picking the current status again adds and removes one on the
     * same key, netting zero. Saving through the public addMessage rewrites the events row with
     * the new rsvp_status and leaves container links unchanged.
     */
    @Override
    public void updateRsvpStatus(String messageEid, MessageResponse.RsvpStatus rsvpStatus) {
        MessageResponse message = getMessage(messageEid);
        if (message != null) {
            MessageResponse.RsvpStatus currentRsvpStatus = message.getEndUserMetadata().getRsvp();
            Map<MessageResponse.RsvpStatus, Integer> responderCounts = message.getEvent().getResponderCounts();
            responderCounts.put(rsvpStatus, responderCounts.get(rsvpStatus) + 1);
            responderCounts.put(currentRsvpStatus, responderCounts.get(currentRsvpStatus) - 1);
            message.getEndUserMetadata().setRsvp(rsvpStatus);
            addMessage(message);
        }
    }

    /**
     * Rewrites the stored JSON with the new read flag; an unknown eid is silently ignored, and
     * container links are kept.
     */
    @Override
    public void updateMessageRead(String messageEid, boolean isRead) {
        MessageResponse message = getMessage(messageEid);
        if (message != null) {
            message.getEndUserMetadata().setRead(isRead);
            addMessage(message);
        }
    }

    /**
     * Requires the message's event start and end, its rsvp status and its embedded author; both
     * dates are stored as Unix seconds.
     */
    private ContentValues generateEventContentValues(MessageResponse message) {
        MessageResponse.Event event = message.getEvent();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, message.getEid());
        values.put(KEY_RSVP_STATUS, message.getEndUserMetadata().getRsvp().getSerializedName());
        values.put(KEY_START_DATE, event.getStart().getDateTime().toEpochSecond());
        values.put(KEY_END_DATE, event.getEnd().getDateTime().toEpochSecond());
        values.put(KEY_AUTHOR_EID, message.getEmbedded().getAuthor().getEid());

        return values;
    }

    /**
     * A missing publish time leaves publish_at NULL, because REPLACE inserts a fresh row rather
     * than keeping old column values.
     */
    private ContentValues generateNewsContentValues(MessageResponse message) {
        String status = message.getStatus() != null ? message.getStatus().getValue() : null;

        ContentValues values = new ContentValues();
        values.put(KEY_ID, message.getEid());
        values.put(KEY_STATUS, status);
        if (message.getPublishAt() != null) {
            values.put(KEY_PUBLISH_AT, message.getPublishAt().toEpochSecond());
        }
        return values;
    }

    /**
     * Booleans go through ContentValues and are stored as 1 or 0, which is what the is_completed
     * comparisons in getTasks match. Missing dates are left out and so stored as NULL on the
     * replaced row.
     */
    private ContentValues generateTaskContentValues(MessageResponse taskMessage, String parentEid) {
        ContentValues values = new ContentValues();

        values.put(KEY_ID, taskMessage.getEid());
        values.put(KEY_IS_COMPLETED, taskMessage.isCompleted());
        values.put(KEY_NETWORK_ID, parentEid);

        if (taskMessage.getDueDate() != null) {
            values.put(KEY_DUE_DATE, taskMessage.getDueDate().toInstant().getEpochSecond());
        }
        if (taskMessage.getCompletedAt() != null) {
            values.put(KEY_COMPLETION_DATE, taskMessage.getCompletedAt().toInstant().getEpochSecond());
        }
        if (taskMessage.getCreated() != null) {
            values.put(KEY_CREATION_DATE, taskMessage.getCreated().toInstant().getEpochSecond());
        }

        // True only when some recipient has metadata with isMember non-null and true; for
        // recipients [no metadata, isMember false, isMember true] the result is true.
        boolean isUserMemberOfRecipient = taskMessage.getEmbedded().getRecipients().stream()
                .anyMatch(r -> r.getEndUserMetaData() != null && r.getEndUserMetaData().isMember() != null && r.getEndUserMetaData().isMember());

        // An active profile user row must exist, since its eid is read without a null check.
        String currentUserEid = getActiveProfileUser().getEid();
        values.put(KEY_AUTHOR_EID, taskMessage.getEmbedded().getAuthor().getEid());

        // Split tasks created by the active user store 0 regardless of recipient membership.
        if (taskMessage.getTaskType() == MessageResponse.TaskType.SPLIT
                && taskMessage.getEmbedded().getAuthor().getEid().equals(currentUserEid)) {
            values.put(KEY_IS_USER_MEMBER_OF_RECIPIENT, false);
        } else {
            values.put(KEY_IS_USER_MEMBER_OF_RECIPIENT, isUserMemberOfRecipient);
        }

        // task_name is NOT NULL, so a task without a title makes replaceOrThrow throw and the
        // surrounding transaction roll back.
        values.put(KEY_TASK_NAME, taskMessage.getTitle());

        return values;
    }

    /**
     * Links are deleted before messages because the link table's message reference has no ON
     * DELETE action; deleting the messages then cascades to event, news and task rows and from
     * tasks to their tag and assignee links.
     */
    @Override
    public void clearAllMessages() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DELETE FROM " + TIMELINES_MESSAGES_TABLE);
        db.execSQL("DELETE FROM " + MESSAGES_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
    }

    /**
     * Called only from clearNetworkData, after clearAllMessages has already emptied the links;
     * fires no trigger.
     */
    private void clearAllTimelines() {
        getDatabase().execSQL("DELETE FROM " + TIMELINES_TABLE);
    }

    /**
     * Only event rows go; their message rows remain, so they still appear in getAllMessages while
     * the event queries no longer find them.
     */
    @Override
    public void clearAllEvents() {
        getDatabase().execSQL("DELETE FROM " + EVENTS_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
    }

    /**
     * Only news rows go; their message rows remain, so getNewsByStatus returns nothing until the
     * messages are saved again.
     */
    @Override
    public void clearAllNews() {
        getDatabase().execSQL("DELETE FROM " + NEWS_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
    }

    /**
     * The "1" bind value matches the stored integer 1 through the column's INTEGER affinity; only
     * the first matching row is read.
     */
    @Override
    public UserResponse getActiveProfileUser() {
        String selectUserQuery =
                "SELECT * FROM " +
                USERS_TABLE + " WHERE " +
                KEY_IS_ACTIVE_PROFILE + " = ?";

        return getUser(selectUserQuery, "1");
    }

    @Override
    public UserResponse getUser(String userEid) {
        String selectUserQuery = "SELECT * FROM " + USERS_TABLE + " WHERE " + KEY_ID + " = ?";
        return getUser(selectUserQuery, userEid);
    }

    /**
     * Only the first matching row is parsed; returns null when no row matches or its JSON is null.
     */
    private UserResponse getUser(String selectUserQuery, String queryArgs) {
        UserResponse user = null;
        String[] selectionArgs = new String[] {queryArgs};

        try (Cursor c = getDatabase().rawQuery(selectUserQuery, selectionArgs)) {
            // only the first entry is used
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                if (json != null) {
                    user = gson.fromJson(json, UserResponse.class);
                }
            }
        }

        return user;
    }

    /**
     * Upserts the user by eid with the given active flag; other users' rows keep whatever flag
     * they hold. Returns the row id and fires the User trigger.
     */
    @Override
    public long replaceUser(UserResponse user, boolean isActiveProfile) {
        SQLiteDatabase db = getDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put(KEY_ID, user.getEid());
        updateValues.put(KEY_IS_ACTIVE_PROFILE, isActiveProfile ? 1 : 0);
        updateValues.put(KEY_JSON_OBJECT, gson.toJson(user));

        long res = db.replaceOrThrow(USERS_TABLE, null, updateValues);
        updateTrigger.trigger(DBUpdateTriggerIndex.User.INSTANCE);
        return res;
    }

    /**
     * The criteria are serialized before the try, so a Gson failure would escape after
     * beginTransaction without the finally that ends it; the row itself is one per network,
     * replaced as a whole.
     */
    @Override
    public void saveTaskSortOptions(String networkEid, TaskSortAndFilterCriteria criteria) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        String criteriaJson = gson.toJson(criteria);

        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put(KEY_NETWORK_ID, networkEid);
            updateValues.put(KEY_JSON_OBJECT, criteriaJson);

            db.replaceOrThrow(TASKS_SORT_OPTIONS_TABLE, null, updateValues);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter.INSTANCE);
        }
    }

    /**
     * Falls back to TaskSortAndFilterCriteria's default criteria when the network has no stored
     * row, so callers never receive null.
     */
    @Override
    public TaskSortAndFilterRepository.TaskSortAndFilterCriteria getTaskSortOptions(String networkEid) {
        TaskSortAndFilterCriteria sortAndFilterCriteria = null;

        String selectQuery =
                "SELECT * FROM " + TASKS_SORT_OPTIONS_TABLE +
                " WHERE " + KEY_NETWORK_ID + " = ?";

        String[] selectionArgs = new String[] {networkEid};

        try (Cursor c = getDatabase().rawQuery(selectQuery, selectionArgs)) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                sortAndFilterCriteria = gson.fromJson(json, TaskSortAndFilterCriteria.class);
            }
        }

        if (sortAndFilterCriteria == null) {
            sortAndFilterCriteria = TaskSortAndFilterCriteria.Companion.defaultCriteria();
        }

        return sortAndFilterCriteria;
    }

    /**
     * Removes stored sort options for every network; later reads then yield the default criteria.
     */
    @Override
    public void clearSortAndFilterOptions() {
        getDatabase().execSQL("DELETE FROM " + TASKS_SORT_OPTIONS_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter.INSTANCE);
    }

    /**
     * The whole list is written as one JSON array in a single row for the network, after any
     * previous row for that network is deleted.
     */
    @Override
    public void saveMenu(String networkEid, List<MenuItemModel> menuItemsList) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        ParameterizedType menuItemListType = Types.newParameterizedType(List.class, MenuItemModel.class);
        JsonAdapter<List<MenuItemModel>> menuItemsAdapter = moshi.adapter(menuItemListType);

        try {
            db.execSQL("DELETE FROM " + MENU_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?", new Object[]{networkEid});
            ContentValues updateValues = new ContentValues();
            updateValues.put(KEY_NETWORK_ID, networkEid);
            updateValues.put(KEY_JSON_OBJECT, menuItemsAdapter.toJson(menuItemsList));

            db.replaceOrThrow(MENU_TABLE, null, updateValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Menu.INSTANCE);
        }
    }

    /**
     * Returns null when the network has no row, when its JSON is null, or when Moshi reports an
     * IOException while parsing, which is logged.
     */
    @Override
    public List<MenuItemModel> getMenu(String networkEid) {
        List<MenuItemModel> menuItemList = null;
        String selectQuery =
                "SELECT * FROM " + MENU_TABLE +
                " WHERE " + KEY_NETWORK_ID + " = ?";

        ParameterizedType menuItemListType = Types.newParameterizedType(List.class, MenuItemModel.class);
        JsonAdapter<List<MenuItemModel>> menuItemsAdapter = moshi.adapter(menuItemListType);

        try (Cursor c = getDatabase().rawQuery(selectQuery, new String[]{networkEid})) {
            if (c.moveToFirst()) {
                String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                if (json != null) {
                    menuItemList = menuItemsAdapter.fromJson(json);
                }
            }
        } catch (IOException e) {
            Logger.reportWarning("", "getMenu Moshi fromJson error", e);
        }
        return menuItemList;
    }

    /**
     * Replaces the network's tags in one transaction: every tag row of the network is deleted,
     * then each given tag is upserted.
     */
    @Override
    public void saveTags(String networkEid, List<TagResponse> tagsList) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TAGS_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?", new Object[]{networkEid});

            for (TagResponse tag : tagsList) {
                ContentValues updateValues = new ContentValues();

                updateValues.put(KEY_ID, tag.getEid());
                updateValues.put(KEY_NETWORK_ID, networkEid);
                updateValues.put(KEY_JSON_OBJECT, gson.toJson(tag));

                db.replaceOrThrow(TAGS_TABLE, null, updateValues);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Tags.INSTANCE);
        }
    }

    /**
     * Returns the network's tags in SQLite's natural order, or an empty list.
     */
    @Override
    public List<TagResponse> getTags(String networkEid) {
        SQLiteDatabase db = getDatabase();

        List<TagResponse> tagsList = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_JSON_OBJECT + " FROM " + TAGS_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?";

        try (Cursor c = db.rawQuery(selectQuery, new String[] { networkEid })) {
            if (c.moveToFirst()) {
                do {
                    String json = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                    TagResponse tag = gson.fromJson(json, TagResponse.class);
                    tagsList.add(tag);
                } while (c.moveToNext());
            }
        }

        return tagsList;
    }

    /**
     * Upserts each journey by eid without deleting journeys missing from the list; each journey
     * needs a status and a created date, which feed the status and sort_key columns.
     */
    @Override
    public void saveJourneys(String networkEid, List<JourneysModel> journeysList) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            for (JourneysModel journey : journeysList) {
                ContentValues updateValues = new ContentValues();

                updateValues.put(KEY_ID, journey.getEid());
                updateValues.put(KEY_NETWORK_ID, networkEid);
                updateValues.put(KEY_STATUS, journey.getStatus().toString());
                updateValues.put(KEY_SORT, journey.getCreatedDate().toEpochSecond());
                updateValues.put(KEY_JSON_OBJECT, gson.toJson(journey));

                db.replaceOrThrow(JOURNEYS_TABLE, null, updateValues);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Journeys.INSTANCE);
        }
    }

    /**
     * Always scoped to one network, optionally to one status, and ordered by creation time in the
     * direction given by sortOrder.getString().
     */
    @Override
    public List<JourneysModel> getJourneys(String networkEid, JourneyStatus statusFilter, JourneysRepository.Order sortOrder) {
        SQLiteDatabase db = getDatabase();

        List<JourneysModel> journeys = new ArrayList<>();

        StringBuilder whereClauseBuilder = new StringBuilder();
        List<String> whereArgsBuilder = new ArrayList<>();

        whereClauseBuilder.append(KEY_NETWORK_ID + " = ?");
        whereArgsBuilder.add(networkEid);

        if (statusFilter != null) {
            whereClauseBuilder.append(" AND " + KEY_STATUS + " = ?");
            whereArgsBuilder.add(statusFilter.toString());
        }

        try (Cursor c = db.query(
                JOURNEYS_TABLE,
                new String[]{KEY_JSON_OBJECT},
                whereClauseBuilder.toString(),
                whereArgsBuilder.toArray(new String[0]),
                null,
                null,
                KEY_SORT + " " + sortOrder.getString())) {

            while (c.moveToNext()) {
                String journey = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));
                journeys.add(gson.fromJson(journey, JourneysModel.class));
            }
        }

        return journeys;
    }

    /**
     * Returns the journey with this eid in this network, or null when it is not stored.
     */
    @Override
    public JourneysModel getJourney(String networkEid, String eid) {
        SQLiteDatabase db = getDatabase();

        try (Cursor c = db.query(
                JOURNEYS_TABLE,
                new String[]{KEY_JSON_OBJECT},
                KEY_NETWORK_ID + " = ? AND " + KEY_ID + " = ?",
                new String[]{networkEid, eid},
                null,
                null,
                KEY_SORT + " ASC")) {

            if (c.moveToFirst()) {
                String journey = c.getString(c.getColumnIndex(KEY_JSON_OBJECT));

                return gson.fromJson(journey, JourneysModel.class);
            }
        }

        return null;
    }

    @Override
    public void saveJourney(String networkEid, JourneysModel journey) {
        // Saves a single journey through the list path, so it gets the same transaction and
        // Journeys trigger.
        saveJourneys(networkEid, new ArrayList<>(Arrays.asList(journey)));
    }

    /**
     * Removes journeys of every network, not just one.
     */
    @Override
    public void deleteJourneys() {
        getDatabase().execSQL("DELETE FROM " + JOURNEYS_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.Journeys.INSTANCE);
    }

    /**
     * Flattens each response's options into rows keyed by option code, tagging each with the
     * response's locale. The network's previous rows are deleted first in the same transaction,
     * and a null list just clears them. Returns true whenever no exception escapes.
     */
    @Override
    public boolean replacePronounsList(String networkEid, List<PronounsResponse> pronounList) {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + PRONOUNS_LIST_TABLE + " WHERE " + KEY_NETWORK_ID + " = ?", new Object[]{networkEid});
            if (pronounList != null) {
                for (PronounsResponse pronounsResponse : pronounList) {
                    for (PronounsResponse.Options options : pronounsResponse.getOptions()) {
                        ContentValues values = new ContentValues();
                        values.put(KEY_ID, options.getCode());
                        values.put(KEY_NETWORK_ID, networkEid);
                        values.put(KEY_LOCALE, pronounsResponse.getLocale());
                        values.put(KEY_PRONOUN_TEXT, options.getValue());

                        db.replaceOrThrow(PRONOUNS_LIST_TABLE, null, values);
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateTrigger.trigger(DBUpdateTriggerIndex.Pronouns.INSTANCE);
        }

        return true;
    }

    /**
     * With a non-empty locale the clause is locale = ? AND network_id = ?, so the locale is added
     * to the arguments before the network to match placeholder order; otherwise options of every
     * locale in the network are returned. The cursor is closed in finally.
     */
    @Override
    public List<PronounsResponse.Options> getPronounsList(String networkEid, String locale) {
        SQLiteDatabase db = getDatabase();
        List<PronounsResponse.Options> pronounLists = new ArrayList<>();
        String selection;
        List<String> selectionArgs = new ArrayList<>();

        if (locale != null && !locale.isEmpty()) {
            selection = KEY_LOCALE + " = ? AND " + KEY_NETWORK_ID + " = ?";
            selectionArgs.add(locale);

        } else {
            selection = KEY_NETWORK_ID + " = ?";

        }
        selectionArgs.add(networkEid);
        Cursor c = db.query(PRONOUNS_LIST_TABLE, new String[]{KEY_ID, KEY_PRONOUN_TEXT}, selection,
                selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null);

        try {
            while (c.moveToNext()) {
                pronounLists.add(new PronounsResponse.Options(c.getString(c.getColumnIndexOrThrow(KEY_ID)), c.getString(c.getColumnIndexOrThrow(KEY_PRONOUN_TEXT))));
            }
        } finally {
            c.close();
        }
        return pronounLists;
    }

    /**
     * Returns the text stored for the option code in the network, or an empty string when none
     * matches.
     */
    @Override
    public String getPronounText(String networkEid, String code) {
        SQLiteDatabase db = getDatabase();
        String selection = KEY_ID + " = ? AND " + KEY_NETWORK_ID + " = ?";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(code);
        selectionArgs.add(networkEid);

        String pronounText = "";
        Cursor c = db.query(PRONOUNS_LIST_TABLE, new String[]{KEY_ID, KEY_PRONOUN_TEXT}, selection,
                selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null);

        try {
            if (c.moveToFirst()) {
                pronounText = c.getString(c.getColumnIndexOrThrow(KEY_PRONOUN_TEXT));
            }
        } finally {
            c.close();
        }
        return pronounText;
    }

    /**
     * Removes every user, including the active profile row, so getActiveProfileUser returns null
     * afterwards.
     */
    @Override
    public void clearAllUsers() {
        getDatabase().execSQL("DELETE FROM " + USERS_TABLE);
        updateTrigger.trigger(DBUpdateTriggerIndex.User.INSTANCE);
    }

    /**
     * Drops and recreates every table inside one transaction, so a failure rolls back to the
     * previous schema and data. The four triggers fire only after every step succeeded, still
     * inside the transaction; areas such as tasks, menu or journeys receive no signal here.
     */
    @Override
    public void clearEntireDatabase() {
        SQLiteDatabase db = getDatabase();

        db.beginTransaction();
        try {
            dropAllTables(db);
            onCreate(db);
            db.setTransactionSuccessful();

            updateTrigger.trigger(DBUpdateTriggerIndex.Network.INSTANCE);
            updateTrigger.trigger(DBUpdateTriggerIndex.Global.INSTANCE);
            updateTrigger.trigger(DBUpdateTriggerIndex.User.INSTANCE);
            updateTrigger.trigger(DBUpdateTriggerIndex.Groups.INSTANCE);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * With foreign keys on, as on this writable connection, dropping a table first deletes its
     * rows and checks those deletes like any other, so tables that hold references are dropped
     * before the tables they point to. During onUpgrade the constraints are not yet enabled,
     * because onOpen has not run.
     */
    private void dropAllTables(SQLiteDatabase database) throws SQLiteException {
        database.execSQL(GROUP_TABLE_DROP);
        database.execSQL(APPS_TABLE_DROP);
        database.execSQL(USERS_TABLE_DROP);
        database.execSQL(EVENTS_TABLE_DROP);
        database.execSQL(NEWS_TABLE_DROP);
        database.execSQL(GROUP_TYPES_TABLE_DROP);
        database.execSQL(TIMELINES_MESSAGES_TABLE_DROP);
        database.execSQL(PLATFORM_ANNOUNCEMENTS_TABLE_DROP);
        database.execSQL(MENU_TABLE_DROP);
        database.execSQL(TASKS_SORT_OPTIONS_TABLE_DROP);
        database.execSQL(TAGS_TABLE_DROP);
        database.execSQL(TASKS_TAGS_TABLE_DROP);
        database.execSQL(JOURNEYS_TABLE_DROP);
        database.execSQL(TASK_ASSIGNEES_TABLE_DROP);
        database.execSQL(PRONOUNS_LIST_TABLE_DROP);

        // Tables referenced by foreign keys are dropped last
        database.execSQL(TIMELINES_TABLE_DROP);
        database.execSQL(MESSAGES_TABLE_DROP);
        database.execSQL(NETWORKS_TABLE_DROP);
        database.execSQL(TASKS_TABLE_DROP);
    }

}
