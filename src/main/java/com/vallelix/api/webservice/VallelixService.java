/*
 * Declares the Retrofit HTTP interface for the backend's REST API, grouped by area: app request
 * signing, authentication, users and their settings, messages and alerts, networks, groups,
 * devices, files and legal documents. Retrofit builds the implementation at runtime, resolves each
 * relative path against its configured base URL, and substitutes the @Path, @Query, @Field and
 * @Part arguments into each request. Each method returns an unexecuted Call, which the caller must
 * execute or enqueue once. Nearly every endpoint is scoped by a network EID path segment, so
 * callers need the current network's EID before they use most of these methods.
 */
package com.vallelix.api.webservice;

import com.vallelix.module.data.model.api.request.DndRequest;
import com.vallelix.module.data.model.api.request.EditedMessageRequest;
import com.vallelix.module.data.model.api.request.NewMessageRequest;
import com.vallelix.module.data.model.api.request.UserProfileRequest;
import com.vallelix.module.data.model.api.response.AlertsCollectionResponse;
import com.vallelix.module.data.model.api.response.ApiResponse;
import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.api.response.DndResponse;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.FileUploadResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.LegalNoticeResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.NetworkCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PresenceResponse;
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.RecipientsCollectionResponse;
import com.vallelix.module.data.model.api.response.SignedRequestResponse;
import com.vallelix.module.data.model.api.response.TermsResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.api.response.UserSettingsResponse;
import com.vallelix.module.data.model.api.response.UsersCollectionResponse;
import com.vallelix.usecase.model.TimeZoneRequestBody;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface VallelixService {

    String ACCEPT_HLS = "application/vnd.apple.mpegurl,application/x-mpegurl";

    // Appservice

    @FormUrlEncoded
    @POST("apps/{app_eid}/signrequest")
    Call<SignedRequestResponse> signRequest(
            @Path("app_eid") String appEid,
            @Field("appData") String appData,
            @Field("device") String device,
            @Field("locale") String locale,
            @Field("networkEID") String networkEid,
            @Field("position") String position
    );

    @GET
    @Headers("Accept: " + ACCEPT_HLS)
    Call<Void> getStreamLocation(@Url String url);

    // Authentication

    @FormUrlEncoded
    @POST("requestpasswordlink")
    Call<Void> forgotPassword(
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("setpassword")
    Call<Void> changePassword(
            @Field("new_password") String newPassword
    );

    // User

    @POST("networks/{network_eid}/users/{user_eid}/timezone")
    Call<Void> setTimezone(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid,
            @Body TimeZoneRequestBody requestBody
    );

    /**
     * The body has the same type that getSettings returns, so a fetched settings object can be
     * edited and posted back unchanged in shape. The trailing slash is part of the request URL and
     * must match getSettings.
     */
    @POST("networks/{network_eid}/users/{user_eid}/settings/")
    Call<FeedbackResponse> updateSettings(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid,
            @Body UserSettingsResponse userSettings
    );

    /**
     * Returns the settings model whose type updateSettings accepts as its request body.
     */
    @GET("networks/{network_eid}/users/{user_eid}/settings/")
    Call<UserSettingsResponse> getSettings(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid
    );

    /**
     * Read-only presence lookup for one user in one network; no matching setter is declared here.
     */
    @GET("networks/{network_eid}/users/{user_eid}/presence")
    Call<PresenceResponse> getPresenceStatus(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid
    );

    /**
     * Read side of the do-not-disturb pair; setDndStatus below posts a DndRequest to the same URL
     * and gets back the same response type.
     */
    @GET("networks/{network_eid}/users/{user_eid}/dnd")
    Call<DndResponse> getDndStatus(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid
    );

    /**
     * The response has the same type as getDndStatus, so callers can take the updated state from
     * the reply without fetching again.
     */
    @POST("networks/{network_eid}/users/{user_eid}/dnd")
    Call<DndResponse> setDndStatus(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid,
            @Body DndRequest dndRequest
    );

    // Reset Avatar

    @POST("networks/{network_eid}/users/{profile_eid}/avatar/reset")
    Call<Void> resetAvatar(
            @Path("network_eid") String networkEid,
            @Path("profile_eid") String profileEid
    );

    // User Profile

    @GET("networks/{network_eid}/users/{user_eid}/?embed=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState,birthday,languages,primaryEmail,telephoneNumbers,address")
    Call<UserResponse> getUser(
            @Path("network_eid") String networkEid,
            @Path("user_eid") String userEid,
            @Query("timezone") String timezone
    );

    /**
     * Posts the profile as a body to the same user URL that getUser reads, without getUser's embed
     * list or timezone query.
     */
    @POST("networks/{network_eid}/users/{user_eid}/")
    Call<FeedbackResponse> updateUser(@Path("network_eid") String networkEid, @Path("user_eid") String userEid, @Body UserProfileRequest userProfileRequest);

    // User management

    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    Call<UsersCollectionResponse> getUsers(
            @Path("network_eid") String networkEid,
            @Query("group") String groupEid,
            @Query("scope") String scope,
            @Query("role") String role,
            @Query("q") String searchTerm,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Reuses the users listing with a narrower property set that includes dayOfBirth. The date
     * string goes in upcoming_birthday_from; offset and limit page the results, for example offset
     * 20 with limit 20 asks for the second page of twenty.
     */
    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,fullName,pronouns,jobTitle,dayOfBirth")
    Call<UsersCollectionResponse> getBirthdays(
            @Path("network_eid") String networkEid,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("upcoming_birthday_from") String todayDate);

    // Message management

    @POST("networks/{network_eid}/messages/")
    Call<ApiResponse> createMessage(@Path("network_eid") String networkEid, @Body NewMessageRequest messageRequest);

    /**
     * Sends an edited message as a request body to the message's own URL. setMessageCommentable
     * and lockMessage post form fields to this same URL to change single flags.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/")
    Call<Void> updateMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @Body EditedMessageRequest updatedMessageRequest);

    /**
     * Not scoped by network; the page URL is passed as a query value, which Retrofit encodes. The
     * result is parsed into the message embed model.
     */
    @GET("urls/meta/")
    Call<MessageResponse.Embed> getUrlMetadata(@Query("url") String url);

    /**
     * Embed and property options are supplied per call through the map. Retrofit rejects a null
     * map, a null key or a null value.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/")
    Call<MessageResponse> getMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid,
            @QueryMap Map<String, String> options);

    /**
     * Offset-paged message feed with author, attachments and mentioned users embedded. The options
     * map adds caller filters after the fixed query and after offset and limit.
     */
    @GET("networks/{network_eid}/messages/?embed=messages.attachments,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState")
    Call<MessagesCollectionResponse> getMessages(@Path("network_eid") String networkEid, @Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> options);

    /**
     * Has no offset; callers page by passing a date_before value together with limit.
     */
    @GET("networks/{network_eid}/alerts/")
    Call<AlertsCollectionResponse> getAlerts(@Path("network_eid") String networkEid, @Query("limit") int limit, @Query("date_before") String date, @QueryMap Map<String, String> options);

    /**
     * The Object values in the query map are turned into strings by Retrofit's string conversion,
     * toString by default, so numbers can be passed directly.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/addressees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    Call<UsersCollectionResponse> getMessageAddressees(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @QueryMap Map<String, Object> queryParameters);

    /**
     * Same shape and conversion rules as getMessageAddressees, but for the assignees sub-resource.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/assignees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    Call<UsersCollectionResponse> getMessageAssignees(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @QueryMap Map<String, Object> queryParameters);

    /**
     * Note that limit comes before offset in this signature, unlike most list methods here, so
     * positional arguments must follow this order.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/recipients/?embed=recipients")
    Call<RecipientsCollectionResponse> getMessageRecipients(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Paged by the last_seen_eid and start_from values rather than an offset. A null lastSeenEid
     * leaves that parameter out, which callers can use to ask for the first page.
     */
    @GET("networks/{network_eid}/events/?embed=messages,messages.author")
    Call<MessagesCollectionResponse> getFutureEvents(@Path("network_eid") String networkEid, @Query("last_seen_eid") String lastSeenEid, @Query("start_from") String startFrom, @Query("tz") String tz, @Query("limit") int limit);

    /**
     * The past counterpart of getFutureEvents: start_before_or_at bounds the results from the
     * other side, and last_seen_eid again continues a page.
     */
    @GET("networks/{network_eid}/events/past/?embed=messages,messages.author")
    Call<MessagesCollectionResponse> getPastEvents(@Path("network_eid") String networkEid, @Query("last_seen_eid") String lastSeenEid, @Query("start_before_or_at") String startBeforeOrAt, @Query("tz") String tz, @Query("limit") int limit);

    /**
     * A null reactionType drops the filter, so users with any reaction type are requested.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/reactors/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    Call<UsersCollectionResponse> getMessageReactors(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @Query("reactionType") String reactionType, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The rsvp value filters the audience by response status; a null rsvp leaves the filter out.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/audience/?embed=users,users.avatar&properties[users]=EID,avatarThumbnailUrl,fullName,name,pronouns,jobTitle,deleted,userState,external")
    Call<UsersCollectionResponse> getAudience(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid,
            @Query("rsvp") String rsvp,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Offset-paged like getMessageReactors, but for likes, with no reaction type.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/likers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    Call<UsersCollectionResponse> getMessageLikers(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * State-change call with no body or result; unlikeMessage below is its inverse.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/like")
    Call<Void> likeMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Inverse of likeMessage; the outcome is known only from the response status.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/unlike")
    Call<Void> unlikeMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Inverse of unsubscribeFromMessage; neither call sends a body.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/subscribe")
    Call<Void> subscribeToMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Retrofit writes the boolean into the form body as the text true or false.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    Call<Void> setMessageCommentable(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid,
            @Field("commentable") boolean commentable);

    /**
     * Form-posts the RSVP status string to the message's rsvp sub-resource.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/rsvp")
    Call<Void> updateMessageRsvp(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid,
            @Field("status") String status);

    /**
     * Inverse of subscribeToMessage.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/unsubscribe")
    Call<Void> unsubscribeFromMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Like setMessageCommentable, this form-posts a single boolean flag to the message URL.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    Call<Void> lockMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid,
            @Field("locked") boolean locked);

    /**
     * cancel and reinstate are separate endpoints and not a boolean flag, so each direction is its
     * own call.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/cancel")
    Call<Void> cancelMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Inverse of cancelMessage.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/reinstate")
    Call<Void> reinstateMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * The only DELETE in the interface; it uses the same message URL as the update calls.
     */
    @DELETE("networks/{network_eid}/messages/{message_eid}/")
    Call<Void> deleteMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * read and markread are distinct paths on the same message; this interface shows no difference
     * in what they accept.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/read")
    Call<Void> readMessage(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    /**
     * Takes no body, like readMessage, but posts to the markread sub-resource.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/markread")
    Call<Void> markMessageRead(
            @Path("network_eid") String networkEid,
            @Path("message_eid") String messageEid);

    // Alerts

    @POST("networks/{network_eid}/alerts/{alert_eid}/markread")
    Call<Void> markAlertRead(@Path("network_eid") String networkEid, @Path("alert_eid") String alertEid);

    /**
     * Marks every alert in the network at once, with no alert EID in the path, unlike
     * markAlertRead.
     */
    @POST("networks/{network_eid}/alerts/markread")
    Call<Void> markAllAlertsRead(@Path("network_eid") String networkEid);

    // Network

    @GET("networks/{network_eid}/aggregate/?embed=networkProfile.network,groupTypes,myGroups,apps,whoami,announcements,pronounsList&properties[terms]=name,url,version,effectuated&limit=100")
    Call<NetworkAggregateResponse> getNetworkAggregate(@Path("network_eid") String networkEid, @Query("timezone") String timezone);

    /**
     * Fetches the bare network resource with no embed list, unlike the aggregate calls.
     */
    @GET("networks/{network_eid}/")
    Call<NetworkResponse> getNetwork(@Path("network_eid") String networkEid);

    /**
     * A lighter form of getNetworkAggregate that embeds only myGroups, with the same fixed limit
     * of 100.
     */
    @GET("networks/{network_eid}/aggregate/?embed=myGroups&limit=100")
    Call<NetworkAggregateResponse> getGroupsAggregate(@Path("network_eid") String networkEid);

    /**
     * Lists networks across the account rather than within one, so there is no network path
     * segment; the fixed limit of 1000 caps a single response.
     */
    @GET("networks/?embed=networks&properties[terms]=name,url,version,effectuated&limit=1000")
    Call<NetworkCollectionResponse> getNetworks();

    /**
     * Returns the network's current terms; acceptTermsOfService below posts a version string.
     */
    @GET("networks/{network_eid}/terms/")
    Call<TermsResponse> getCurrentTerms(@Path("network_eid") String networkEid);

    /**
     * The accepted version is sent as a form field.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/tos/accept")
    Call<Void> acceptTermsOfService(
            @Path("network_eid") String networkEid,
            @Field("terms_of_use_version") String termsOfUseVersion);

    // Groups

    @GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user&properties[groups._user]=permissions,role")
    Call<RecipientGroupsCollectionResponse> getGroupsForRecipients(
            @Path("network_eid") String networkEid,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @QueryMap Map<String, String> options
    );

    /**
     * Offset-paged group listing; the options map adds any further query filters.
     */
    @GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
    Call<GroupsCollectionResponse> getGroups(
            @Path("network_eid") String networkEid,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @QueryMap Map<String, String> options
    );

    /**
     * Overload with the search term and an options map. Retrofit keys on the Method, so both
     * overloads coexist. A null term omits q.
     */
    @GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
    Call<GroupsCollectionResponse> searchGroups(
            @Path("network_eid") String networkEID,
            @Query("q") String term,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @QueryMap Map<String, String> options
    );

    /**
     * Same endpoint and fixed query as the overload above, for callers with no extra options.
     */
    @GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
    Call<GroupsCollectionResponse> searchGroups(
            @Path("network_eid") String networkEID,
            @Query("q") String term,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Uses the groups-structured path with meta=true. It is paged by limit and offset and returns
     * the same collection type as getGroups.
     */
    @GET("networks/{network_eid}/groups-structured/?embed=groups&meta=true&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
    Call<GroupsCollectionResponse> getGroupsStructured(
            @Path("network_eid") String networkEID,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @QueryMap Map<String, String> options
    );

    /**
     * Single-group lookup whose embed list includes headerBackgroundUrl.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/?embed=description,emblemThumbnailUrl,groupType,headerBackgroundUrl,name")
    Call<GroupResponse> getGroup(
            @Path("network_eid") String networkEid,
            @Path("group_eid") String groupEid
    );

    /**
     * Members are sorted by full name. Passing a null searchTerm lists all members without a q
     * filter.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,_membership&sort[fullName]=asc")
    Call<UsersCollectionResponse> getGroupMembers(
            @Path("network_eid") String networkEid,
            @Path("group_eid") String groupEid,
            @Query("q") String searchTerm,
            @Query("offset") int offset, @Query("limit") int limit
    );

    /**
     * Unlike leaveGroup, joining returns a feedback body rather than Void.
     */
    @POST("networks/{network_eid}/groups/{group_eid}/join")
    Call<FeedbackResponse> joinGroup(
            @Path("network_eid") String networkEid,
            @Path("group_eid") String groupEid
    );

    /**
     * Returns Void, so success is known only from the HTTP status.
     */
    @POST("networks/{network_eid}/groups/{group_eid}/leave")
    Call<Void> leaveGroup(
            @Path("network_eid") String networkEid,
            @Path("group_eid") String groupEid
    );

    // Device

    @POST("my-devices/")
    Call<FeedbackResponse> updateDevice(@Body DeviceResponse device);

    /**
     * Reads one device by id; unlike updateDevice, the device id is a path segment.
     */
    @GET("my-devices/{device_id}/")
    Call<DeviceResponse> getDevice(@Path("device_id") String deviceId);

    // Media

    @GET("networks/{network_eid}/messages/?embed=messages&properties[messages]=EID,created,file")
    Call<MessagesCollectionResponse> getFiles(@Path("network_eid") String networkEid, @Query("parent_folder") String folderName, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes only a limit, with no offset, so it cannot page past the first result set.
     */
    @GET("networks/{network_eid}/recentfiles/?embed=messages&properties[messages]=EID,created,file")
    Call<MessagesCollectionResponse> getRecentFiles(@Path("network_eid") String networkEid, @Query("limit") int limit);

    @Multipart
    @POST("networks/{network_eid}/files/")
    Call<FileUploadResponse> uploadFile(@Path("network_eid") String networkEid, @Header("X-File-Name") String fileName, @Part MultipartBody.Part content, @PartMap Map<String, RequestBody> params);

    // Privacy Statements

    @GET("networks/{network_eid}/privacy-statement/")
    Call<PrivacyStatementResponse> getCurrentPrivacyStatement(@Path("network_eid") String networkEid);

    /**
     * Posts the accepted privacy statement version as a form field.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/privacy-statement/accept")
    Call<Void> acceptPrivacyStatement(
            @Path("network_eid") String networkEid,
            @Field("privacy_statement_version") String privacyStatementVersion
    );

    // Legal notices

    @GET("networks/{network_eid}/legal-notice/")
    Call<LegalNoticeResponse> getCurrentLegalNotice(@Path("network_eid") String networkEid);
}
