/*
 * Declares the callback-based contract for user data: password requests, profile reads and
 * updates, paged user lists, do-not-disturb, presence and timezone. Only the current-user lookups
 * return a value directly. Every other operation returns nothing and reports its outcome later,
 * through the success listener or the ErrorListener passed in with the call. List operations take
 * an offset and a limit, and deliver one page of users together with a total count.
 */
package com.vallelix.storage.repository.user;

import com.vallelix.module.data.model.api.request.DndRequest;
import com.vallelix.module.data.model.api.request.UserProfileRequest;
import com.vallelix.module.data.model.api.response.DndResponse;
import com.vallelix.module.data.model.api.response.PresenceResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.ReactableModel;
import com.vallelix.usecase.model.TimeZoneRequestBody;

import java.util.List;

public interface UserRepository {
   /**
    * Filters a message's recipients. In UserRepositoryImpl the read and acknowledged pairs become
    * a true or false request flag. The two completed values add no flag, so their requests carry
    * only offset and limit.
    */
   static enum AddresseesType {
      HAVE_READ,
      HAVE_NOT_READ,
      HAVE_ACKNOWLEDGED,
      HAVE_NOT_ACKNOWLEDGED,
      HAVE_COMPLETED,
      HAVE_NOT_COMPLETED;
   }

   public interface TimezoneListener {
      void onSuccess();
   }

   /**
    * Success callback typed by its result. Here it serves DnD and presence replies.
    */
   public interface SuccessListener<T> {
      void onSuccess(T data);
   }

   public interface ErrorListener {
      void onFailure(Throwable error);
   }

   public interface UserListener {
      void onSuccess(UserResponse user);
   }

   /**
    * In the implementation, totalCount holds the server's total only for addressees and assignees.
    * Every other list call passes -1 in its place, so callers must check before using it as a
    * size.
    */
   public interface UserCollectionListener {
      void onSuccess(List<UserResponse> users, int totalCount);
   }

   public interface PasswordRequestListener {
      void onSuccess();
   }

   /**
    * Answered from local storage rather than the network. The implementation allows a null result,
    * which getCurrentUserId turns into a null id.
    */
   UserResponse getCurrentUser();

   String getCurrentUserId();

   void forgotPassword(String username, UserRepository.PasswordRequestListener listener, UserRepository.ErrorListener errorListener);

   void changePassword(String password, UserRepository.PasswordRequestListener listener, UserRepository.ErrorListener errorListener);

   void getUser(String networkId, String userEid, String timeZone, UserRepository.UserListener listener, UserRepository.ErrorListener errorListener);

   void updateUserInfo(String networkEid, UserProfileRequest user, String timeZone, UserRepository.UserListener listener, UserRepository.ErrorListener errorListener);

   /**
    * groupEid may be null. In the implementation, a non-null group also excludes guest users, and
    * an empty query is sent as null.
    */
   void getUsers(String networkEid, String groupEid, String query, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getGroupMembers(String networkEid, String groupEid, String query, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getBirthdays(String networkEid, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getLikers(String networkEid, String messageEid, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getReactors(String networkEid, String messageEid, ReactableModel.ReactionType reactionType, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getAddressees(String networkEid, String messageEid, UserRepository.AddresseesType addresseesType, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getAssignees(String networkEid, String messageEid, String groupEid, boolean showCompleted, int offset, int limit, String query, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getMessageAudience(String networkEid, String messageEid, String targetType, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   /**
    * Equivalent to the query overload called with a null query.
    */
   void getNetworkUsers(String networkEid, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void getNetworkUsers(String networkEid, String query, int offset, int limit, UserRepository.UserCollectionListener listener, UserRepository.ErrorListener errorListener);

   void resetAvatar(String networkEid, String userEid, String timeZone, UserRepository.UserListener listener, UserRepository.ErrorListener errorListener);

   void getDndStatus(String networkEid, String userEid, UserRepository.SuccessListener<DndResponse> successListener, UserRepository.ErrorListener errorListener);

   void getPresenceStatus(String networkEid, String userEid, UserRepository.SuccessListener<PresenceResponse> successListener, UserRepository.ErrorListener errorListener);

   void setDndStatus(String networkEid, String userEid, DndRequest request, UserRepository.SuccessListener<DndResponse> successListener, UserRepository.ErrorListener errorListener);

   void setTimezone(String networkEid, String userEid, TimeZoneRequestBody timezoneRequestBody, UserRepository.TimezoneListener listener, UserRepository.ErrorListener errorListener);

   /**
    * Writes the DnD status into the stored profile only when userEid is the active user's id. Any
    * other id leaves storage untouched.
    */
   void setDndOfActiveUserInStorage(DndResponse dndStatus, String userEid);
}
