/*
 * Runs the group-related calls of VallelixService and mirrors their results into the local
 * database through IDBHandler. Each public method enqueues one asynchronous call and, in its
 * callback, turns the response into either a success-listener call or an ErrorListener call.
 * getGroups and getGroupsForRecipients first translate a GroupsCollectionType into query
 * parameters through getQueryParameters. Single updated groups from getGroup, joinGroup and
 * leaveGroup are written back with addGroup, while getGroupsAggregate replaces the stored groups
 * as a whole.
 */
package com.vallelix.storage.repository.group;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupsCollectionResponse;
import com.vallelix.module.data.model.domain.GroupsCollectionType;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.storage.IDBHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupRepositoryImpl implements GroupRepository {
    private final VallelixService service;
    /**
     * Local store for the groups fetched or changed here; this class only writes to it and never
     * reads from it.
     */
    private final IDBHandler dbHandler;

    public GroupRepositoryImpl(VallelixService service, IDBHandler dbHandler) {
        this.service = service;
        this.dbHandler = dbHandler;
    }

    @Override
    public void getGroup(String networkEid, String groupEid, final GroupListener listener, final ErrorListener errorListener) {
        service.getGroup(networkEid, groupEid).enqueue(new Callback<GroupResponse>() {
            @Override
            public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                // A non-2xx reply gives a null body, which is reported to the error listener.
                GroupResponse group = response.body();
                if (group == null) {
                    // The status code is kept in the message, so a 404 reply reaches the error
                    // listener as an IOException reading "HTTP 404".
                    errorListener.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                // Unlike getGroupsAggregate, the listener is told before the group is stored, so a
                // listener that reads the database right away may still see the old copy.
                listener.onSuccess(group);
                dbHandler.addGroup(group);
            }

            @Override
            public void onFailure(Call<GroupResponse> call, Throwable t) {
                errorListener.onError(t);
            }
        });
    }

    @Override
    public void getGroups(
            String networkEid,
            GroupsCollectionType groupsCollectionType,
            String parentEid,
            String scope,
            int count,
            int offset,
            final GroupsListener listener,
            final ErrorListener errorListener) {

        // The parameters are built before any request exists, so an unsupported collection type
        // throws in the caller's thread and nothing is sent.
        Map<String, String> queryParameters = getQueryParameters(groupsCollectionType, parentEid, scope);

        Call<GroupsCollectionResponse> call;

        // The three structured types go to a separate endpoint; their parameters carry only a type
        // filter and, when given, a parent.
        if (groupsCollectionType == GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED ||
                groupsCollectionType == GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED ||
                groupsCollectionType == GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED) {
            call = service.getGroupsStructured(networkEid, count, offset, queryParameters);
        } else {
            call = service.getGroups(networkEid, count, offset, queryParameters);
        }

        call.enqueue(new Callback<GroupsCollectionResponse>() {
            @Override
            public void onResponse(Call<GroupsCollectionResponse> call, Response<GroupsCollectionResponse> response) {
                GroupsCollectionResponse body = response.body();
                // A non-2xx reply with no body is reported to the error listener.
                if (body == null) {
                    errorListener.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                // Both the group list and the collection meta are passed on unchanged.
                listener.onSuccess(body.getGroups(), body.getMeta());
            }

            @Override
            public void onFailure(Call<GroupsCollectionResponse> call, Throwable t) {
                errorListener.onError(t);
            }
        });
    }

    @Override
    public void getGroupsForRecipients(
            String networkEid,
            GroupsCollectionType groupsCollectionType,
            String parentEid,
            int count,
            int offset,
            final RecipientGroupsListener recipientGroupsListener,
            final ErrorListener errorListener) {
        // No scope is passed, so MY_LOCAL_DEPARTMENTS reached through this method never sends a
        // scope filter.
        Map<String, String> queryParameters = getQueryParameters(groupsCollectionType, parentEid, null);

        service.getGroupsForRecipients(networkEid, count, offset, queryParameters)
                .enqueue(new Callback<RecipientGroupsCollectionResponse>() {
                    @Override
                    public void onResponse(Call<RecipientGroupsCollectionResponse> call, Response<RecipientGroupsCollectionResponse> response) {
                        RecipientGroupsCollectionResponse body = response.body();
                        // As in getGroups, a null body is reported to the error listener.
                        if (body == null) {
                            errorListener.onError(new IOException("HTTP " + response.code()));
                            return;
                        }
                        // Only the body's group list is passed on; unlike getGroups, there is no
                        // meta argument.
                        recipientGroupsListener.onSuccess(body.getGroups());
                    }

                    @Override
                    public void onFailure(Call<RecipientGroupsCollectionResponse> call, Throwable t) {
                        errorListener.onError(t);
                    }
                });
    }

    /**
     * Maps a collection type to the query map sent with the request. A non-empty parentEid adds
     * "parent", and the switch then adds the filters for the type. For example, MY_BUSINESS_UNITS
     * with parentEid "p1" yields parent=p1, scope=my_groups and type=business_unit.
     */
    private Map<String, String> getQueryParameters(GroupsCollectionType groupsCollectionType, String parentEid, String scope) {
        Map<String, String> queryParameters = new HashMap<>();

        // A null or empty parent id adds no "parent" key at all rather than an empty value.
        if (parentEid != null && !parentEid.isEmpty()) {
            queryParameters.put("parent", parentEid);
        }

        // Switching on a null type throws NullPointerException, so a null collection type never
        // produces a map.
        switch (groupsCollectionType) {
            case ALL_GROUPS_ADDRESSABLE_FOR_NEWS:
                queryParameters.put("addressable_for", "news");
                queryParameters.put("include_hidden", "true");
                break;
            case ADDRESSABLE_FOR_UPDATES:
                queryParameters.put("addressable_for", "update");
                queryParameters.put("include_hidden", "true");
                break;
            case ADDRESSABLE_FOR_POLLS:
                queryParameters.put("addressable_for", "poll");
                queryParameters.put("include_hidden", "true");
                break;
            case MY_GROUPS_ADDRESSABLE_FOR_UPDATES:
                // The MY_GROUPS_ variants combine scope=my_groups with the same filters as their
                // unscoped counterparts above.
                queryParameters.put("scope", "my_groups");
                queryParameters.put("addressable_for", "update");
                queryParameters.put("include_hidden", "true");
                break;
            case MY_GROUPS_ADDRESSABLE_FOR_POLLS:
                queryParameters.put("scope", "my_groups");
                queryParameters.put("addressable_for", "poll");
                queryParameters.put("include_hidden", "true");
                break;
            case MY_GROUPS:
                queryParameters.put("scope", "my_groups");
                break;
            case MY_NON_ENTERPRISE_GROUPS:
                queryParameters.put("scope", "my_groups");
                queryParameters.put("type", "basic");
                break;
            case NON_ENTERPRISE_GROUPS:
                // The only case that uses scope=relevant_groups; otherwise it matches
                // MY_NON_ENTERPRISE_GROUPS.
                queryParameters.put("scope", "relevant_groups");
                queryParameters.put("type", "basic");
                break;
            case MY_BUSINESS_UNITS:
                queryParameters.put("scope", "my_groups");
                queryParameters.put("type", "business_unit");
                break;
            case MY_LOCAL_DEPARTMENTS:
                // Only this case reads the scope argument; with a null scope the request has no
                // scope filter.
                if (scope != null) {
                    queryParameters.put("scope", scope);
                }
                queryParameters.put("type", "local_department");
                break;
            case MY_DEPARTMENTS:
                queryParameters.put("scope", "my_groups");
                queryParameters.put("type", "department");
                queryParameters.put("include_hidden", "true");
                break;
            case MY_BASIC_GROUPS_STRUCTURED:
                queryParameters.put("type", "basic");
                break;
            case MY_BUSINESS_UNITS_STRUCTURED:
                // Several types in one value are sent comma-separated, as in the other multi-type
                // filters below.
                queryParameters.put("type", "business_unit,local_department");
                break;
            case MY_DEPARTMENTS_STRUCTURED:
                queryParameters.put("type", "department");
                break;
            case ALL_ADDRESSABLE_FOR_TASKS:
                queryParameters.put("addressable_for", "task");
                queryParameters.put("include_hidden", "true");
                break;
            case LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_TASKS:
                queryParameters.put("addressable_for", "task");
                queryParameters.put("type", "local_department");
                break;
            case BUSINESS_UNITS:
                queryParameters.put("type", "business_unit");
                // Here scope=network is set explicitly, unlike LOCAL_DEPARTMENTS below, which
                // sends no scope.
                queryParameters.put("scope", "network");
                break;
            case DEPARTMENTS:
                queryParameters.put("type", "department");
                queryParameters.put("scope", "network");
                break;
            case LOCAL_DEPARTMENTS:
                queryParameters.put("type", "local_department");
                break;
            case EXTERNAL_MY_GROUPS:
                queryParameters.put("type", "business_unit,local_department,department");
                break;
            case LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_UPDATES:
                queryParameters.put("addressable_for", "update");
                queryParameters.put("type", "local_department");
                break;
            case LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_POLLS:
                queryParameters.put("addressable_for", "poll");
                queryParameters.put("type", "local_department");
                break;
            case DEPARTMENTS_ADDRESSABLE_FOR_TASKS:
                queryParameters.put("addressable_for", "task");
                queryParameters.put("type", "department");
                break;
            // For example, this case yields addressable_for=task, type=business_unit,
            // include_based_on_permission=local_department and include_hidden=true.
            case BUSINESS_UNITS_ADDRESSABLE_FOR_TASKS:
                queryParameters.put("addressable_for", "task");
                addTargetParametersForBusinessUnits(queryParameters);
                break;
            case GROUPS_ADDRESSABLE_FOR_TASKS:
                queryParameters.put("addressable_for", "task");
                queryParameters.put("type", "basic");
                break;
            case BUSINESS_UNITS_ADDRESSABLE_FOR_UPDATES:
                queryParameters.put("addressable_for", "update");
                addTargetParametersForBusinessUnits(queryParameters);
                break;
            case DEPARTMENTS_ADDRESSABLE_FOR_UPDATES:
                queryParameters.put("addressable_for", "update");
                queryParameters.put("type", "department");
                queryParameters.put("include_hidden", "true");
                break;
            // For example, this case yields addressable_for=update,
            // type=public,private,restricted,secret and include_hidden=true.
            case GROUPS_ADDRESSABLE_FOR_UPDATES:
                queryParameters.put("addressable_for", "update");
                addTargetParametersForGroups(queryParameters);
                break;
            case BUSINESS_UNITS_ADDRESSABLE_FOR_NEWS:
                queryParameters.put("addressable_for", "news");
                addTargetParametersForBusinessUnits(queryParameters);
                break;
            case DEPARTMENTS_ADDRESSABLE_FOR_NEWS:
                queryParameters.put("addressable_for", "news");
                queryParameters.put("type", "department");
                queryParameters.put("include_hidden", "true");
                break;
            case GROUPS_ADDRESSABLE_FOR_NEWS:
                queryParameters.put("addressable_for", "news");
                addTargetParametersForGroups(queryParameters);
                break;
            case LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_NEWS:
                queryParameters.put("addressable_for", "news");
                queryParameters.put("type", "local_department");
                break;
            case BUSINESS_UNITS_ADDRESSABLE_FOR_EVENTS:
                queryParameters.put("addressable_for", "event");
                addTargetParametersForBusinessUnits(queryParameters);
                break;
            case DEPARTMENTS_ADDRESSABLE_FOR_EVENTS:
                queryParameters.put("addressable_for", "event");
                queryParameters.put("type", "department");
                queryParameters.put("include_hidden", "true");
                break;
            case GROUPS_ADDRESSABLE_FOR_EVENTS:
                queryParameters.put("addressable_for", "event");
                addTargetParametersForGroups(queryParameters);
                break;
            case LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_EVENTS:
                queryParameters.put("addressable_for", "event");
                queryParameters.put("type", "local_department");
                break;
            case BUSINESS_UNITS_ADDRESSABLE_FOR_POLLS:
                queryParameters.put("addressable_for", "poll");
                addTargetParametersForBusinessUnits(queryParameters);
                break;
            case DEPARTMENTS_ADDRESSABLE_FOR_POLLS:
                queryParameters.put("addressable_for", "poll");
                queryParameters.put("type", "department");
                queryParameters.put("include_hidden", "true");
                break;
            case GROUPS_ADDRESSABLE_FOR_POLLS:
                queryParameters.put("addressable_for", "poll");
                addTargetParametersForGroups(queryParameters);
                break;
            // Any type without a case above lands here, so a constant added to
            // GroupsCollectionType without a matching case makes both getGroups and
            // getGroupsForRecipients throw IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unsupported collection type " + groupsCollectionType);
        }

        // A new map is built on each call, so no request shares its parameters with another.
        return queryParameters;
    }

    /**
     * Shared filter for the business-unit variants; it sets "type", so a caller adding its own
     * type afterwards would replace this one.
     */
    private static void addTargetParametersForBusinessUnits(Map<String, String> target) {
        target.put("type", "business_unit");
        target.put("include_based_on_permission", "local_department");
        target.put("include_hidden", "true");
    }

    /**
     * Shared filter for the plain group variants: it asks for four group types at once and
     * includes hidden ones.
     */
    private static void addTargetParametersForGroups(Map<String, String> target) {
        target.put("type", "public,private,restricted,secret");
        target.put("include_hidden", "true");
    }

    @Override
    public void getGroupsAggregate(final String networkEid, final GroupsAggregateListener listener, final ErrorListener errorListener) {
        service.getGroupsAggregate(networkEid).enqueue(new Callback<NetworkAggregateResponse>() {
            @Override
            public void onResponse(Call<NetworkAggregateResponse> call, Response<NetworkAggregateResponse> response) {
                NetworkAggregateResponse body = response.body();
                // A null body means there is no aggregate, so the stored groups stay untouched and
                // only the error listener hears of it.
                if (body == null) {
                    errorListener.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                // Storage runs before the listener, so listeners reading the database already see
                // the new groups.
                storeGroups(body);
                listener.onSuccess(body);
            }

            @Override
            public void onFailure(Call<NetworkAggregateResponse> call, Throwable t) {
                // A transport failure also leaves the stored groups as they were.
                errorListener.onError(t);
            }
        });
    }

    @Override
    public void joinGroup(String networkEid, final GroupResponse group, final GroupListener listener, final ErrorListener errorListener) {
        // Only the group's eid is sent; the rest of the passed group is used to build the updated
        // copy handed back.
        service.joinGroup(networkEid, group.getEid()).enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                FeedbackResponse body = response.body();
                // The server's answer is read as a map whose "role" entry gives the user's role in
                // the group after the join.
                if (body != null && body.getData() != null) {
                    String role = (String) body.getData().get("role");
                    if (role == null) {
                        return;
                    }
                    GroupResponse joinedGroup = group.withRole(role);
                    // Only the "member" role raises the member count, so a group with 4 members
                    // comes back with 5; any other role keeps the count as it was.
                    if (role.equals("member")) {
                        joinedGroup = joinedGroup.withNumMembers(group.getNumMembers() + 1);
                    }
                    listener.onSuccess(joinedGroup);
                    dbHandler.addGroup(joinedGroup);
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                // A join refused because the user already belongs counts as success: the group is
                // returned and stored exactly as it was passed in, with no role or count change.
                if (t instanceof ApiError && ((ApiError) t).getCode() == ApiError.Code.ALREADY_MEMBER) {
                    listener.onSuccess(group);
                    dbHandler.addGroup(group);
                } else {
                    // Any other failure, including an ApiError with another code, goes to the
                    // error listener.
                    errorListener.onError(t);
                }
            }
        });
    }

    @Override
    public void leaveGroup(String networkEid, final GroupResponse group, final GroupListener listener, final ErrorListener errorListener) {
        // Unlike joinGroup, the reply carries no body to read.
        service.leaveGroup(networkEid, group.getEid()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The left copy gets the "guest" role and one fewer member, e.g. 10 becomes 9,
                // built only from the group passed in.
                GroupResponse leftGroup = group.withRole("guest");
                leftGroup = leftGroup.withNumMembers(group.getNumMembers() - 1);
                listener.onSuccess(leftGroup);
                dbHandler.addGroup(leftGroup);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Leaving a group the user is not in counts as success, but the unchanged group
                // only reaches the listener and is not written to the database, unlike the
                // ALREADY_MEMBER case in joinGroup.
                if (t instanceof ApiError && ((ApiError) t).getCode() == ApiError.Code.NOT_A_MEMBER) {
                    listener.onSuccess(group);
                } else {
                    errorListener.onError(t);
                }
            }
        });
    }

    /**
     * Rewrites the stored group list from an aggregate; it runs only after the null check in
     * getGroupsAggregate, since it reads getMyGroups from the body.
     */
    private void storeGroups(NetworkAggregateResponse aggregate) {
        // Replace the stored groups with the user's own groups
        dbHandler.clearGroups();
        // Clearing first drops groups that are no longer in the aggregate.
        dbHandler.addGroups(aggregate.getMyGroups());
    }
}
