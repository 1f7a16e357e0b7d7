/*
 * Implements UserRepository on top of a Retrofit service and a local database handler. Each remote
 * method builds a call and enqueues it. The callback then either forwards the parsed body to the
 * caller's success listener or hands the throwable to the error listener. Some paths also write
 * back to storage. getUser, getDndStatus and setDndStatus refresh the stored active user when the
 * reply is about that user. updateUserInfo and resetAvatar chain into getUser so the caller
 * receives the refreshed profile. Listeners run on the thread Retrofit uses for callbacks, not on
 * the calling thread.
 */
package com.vallelix.storage.repository.user;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.extensions.DateExtensionsKt;
import com.vallelix.module.data.model.api.request.DndRequest;
import com.vallelix.module.data.model.api.request.UserProfileRequest;
import com.vallelix.module.data.model.api.response.DndResponse;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.PresenceResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.api.response.UsersCollectionResponse;
import com.vallelix.module.data.model.domain.ReactableModel;
import com.vallelix.storage.IDBHandler;
import com.vallelix.usecase.model.TimeZoneRequestBody;

import java.time.LocalDate;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepositoryImpl implements UserRepository {
   /**
    * Remote API. Every network method here enqueues one of its calls rather than executing it, so
    * none of them block the caller.
    */
   private final VallelixService service;
   /**
    * Local store of the active profile user. It is read by getCurrentUser and written through
    * replaceUser.
    */
   private final IDBHandler dbHandler;

   public UserRepositoryImpl(VallelixService service, IDBHandler dbHandler) {
      this.service = service;
      this.dbHandler = dbHandler;
   }

   @Override
   public UserResponse getCurrentUser() {
      return this.dbHandler.getActiveProfileUser();
   }

   @Override
   public String getCurrentUserId() {
      UserResponse current = this.getCurrentUser();
      // Returns null instead of throwing when no active user is stored.
      return current == null ? null : current.getEid();
   }

   @Override
   public void forgotPassword(String username, final UserRepository.PasswordRequestListener listener, final UserRepository.ErrorListener errorListener) {
      // Reaching onResponse counts as success. The reply body is Void, so no status or content is
      // inspected before notifying the listener.
      this.service.forgotPassword(username).enqueue(new Callback<Void>() {
         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            listener.onSuccess();
         }

         @Override
         public void onFailure(Call<Void> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void changePassword(String password, final UserRepository.PasswordRequestListener listener, final UserRepository.ErrorListener errorListener) {
      // Same outcome rule as forgotPassword: only the transport result decides which listener
      // runs.
      this.service.changePassword(password).enqueue(new Callback<Void>() {
         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            listener.onSuccess();
         }

         @Override
         public void onFailure(Call<Void> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getUser(String networkId, String userEid, String timeZone, final UserRepository.UserListener listener, final UserRepository.ErrorListener errorListener) {
      this.service.getUser(networkId, userEid, timeZone).enqueue(new Callback<UserResponse>() {
         @Override
         public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
            // The active user is read when the reply arrives rather than when the request was
            // made, so the comparison uses whoever is active at that moment.
            UserResponse activeUser = UserRepositoryImpl.this.dbHandler.getActiveProfileUser();
            UserResponse responseUser = response.body();
            // Error replies never get here (the response interceptor turns them into failures);
            // without a stored active user there is no local copy to replace.
            if (activeUser != null && responseUser.getEid().equals(activeUser.getEid())) {
               UserRepositoryImpl.this.dbHandler.replaceUser(responseUser, true);
            }

            listener.onSuccess(responseUser);
         }

         @Override
         public void onFailure(Call<UserResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void updateUserInfo(final String networkEid, final UserProfileRequest user, final String timeZone, final UserRepository.UserListener listener, final UserRepository.ErrorListener errorListener) {
      // The user id is taken from the request body and reused for the follow-up fetch, so the body
      // must carry the id of the user being edited.
      this.service.updateUser(networkEid, user.getEid(), user).enqueue(new Callback<FeedbackResponse>() {
         @Override
         public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
            UserRepositoryImpl.this.getUser(networkEid, user.getEid(), timeZone, listener, errorListener);
         }

         @Override
         public void onFailure(Call<FeedbackResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getGroupMembers(String networkEid, String groupEid, String query, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      // A null query and an empty query both send null. For example, "" becomes null, while "abc"
      // is sent unchanged.
      String queryValue = query != null && !query.isEmpty() ? query : null;
      this.service.getGroupMembers(networkEid, groupEid, queryValue, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getUsers(String networkEid, String groupEid, String query, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      String queryValue = query != null && !query.isEmpty() ? query : null;
      // Guests are excluded only inside a group. A groupEid of "g1" sends "guest" as the excluded
      // type, while a null groupEid sends null.
      String excludedType = groupEid != null ? "guest" : null;
      // The third argument stays null here. getNetworkUsers puts "network" in that same slot.
      this.service.getUsers(networkEid, groupEid, null, excludedType, queryValue, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getBirthdays(String networkEid, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      // The date comes from the device clock in its default time zone and is formatted with the
      // shared year-month-day formatter. The result therefore follows the device's idea of today.
      String date = DateExtensionsKt.getDATE_FORMATTER_YEAR_MONTH_DAY().format(LocalDate.now());
      this.service.getBirthdays(networkEid, offset, limit, date).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getLikers(String networkEid, String messageEid, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      this.service.getMessageLikers(networkEid, messageEid, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getReactors(String networkEid, String messageEid, ReactableModel.ReactionType reactionType, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      // A null reaction type is sent as null. Otherwise the domain type is converted to the
      // response-model reaction type, and its string value is sent.
      String reactionTypeString = reactionType != null ? MessageResponse.ReactionType.Companion.fromDomain(reactionType).getValue() : null;
      this.service.getMessageReactors(networkEid, messageEid, reactionTypeString, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getAddressees(String networkEid, String messageEid, UserRepository.AddresseesType addresseesType, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      Map<String,Object> params = new HashMap<>();
      // Worked cases: HAVE_NOT_ACKNOWLEDGED adds acknowledged=false and no read key. HAVE_READ
      // adds read=true and no acknowledged key. HAVE_COMPLETED and HAVE_NOT_COMPLETED match
      // neither test, so only offset and limit are sent. A null type also matches neither.
      if (addresseesType == UserRepository.AddresseesType.HAVE_ACKNOWLEDGED || addresseesType == UserRepository.AddresseesType.HAVE_NOT_ACKNOWLEDGED) {
         params.put("acknowledged", addresseesType == UserRepository.AddresseesType.HAVE_ACKNOWLEDGED);
      }

      if (addresseesType == UserRepository.AddresseesType.HAVE_READ || addresseesType == UserRepository.AddresseesType.HAVE_NOT_READ) {
         params.put("read", addresseesType == UserRepository.AddresseesType.HAVE_READ);
      }

      params.put("offset", offset);
      params.put("limit", limit);
      this.service.getMessageAddressees(networkEid, messageEid, params).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), response.body().getPagination().getTotal());
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getAssignees(String networkEid, String messageEid, String groupEid, boolean showCompleted, int offset, int limit, String query, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      Map<String,Object> params = new HashMap<>();
      // completed is sent on every request as true or false. The q and groupEID keys below are
      // added only when they have a value.
      params.put("completed", showCompleted);
      params.put("offset", offset);
      params.put("limit", limit);
      // An empty query is left out just like a null one, so "" and null produce the same request.
      if (query != null && !query.isEmpty()) {
         params.put("q", query);
      }

      if (groupEid != null) {
         params.put("groupEID", groupEid);
      }

      this.service.getMessageAssignees(networkEid, messageEid, params).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), response.body().getPagination().getTotal());
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getMessageAudience(String networkEid, String messageEid, String targetType, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      this.service.getAudience(networkEid, messageEid, targetType, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void getNetworkUsers(String networkEid, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      this.getNetworkUsers(networkEid, null, offset, limit, listener, errorListener);
   }

   @Override
   public void getNetworkUsers(String networkEid, String query, int offset, int limit, final UserRepository.UserCollectionListener listener, final UserRepository.ErrorListener errorListener) {
      // Lists the whole network by putting "network" in the slot that getUsers leaves null, with
      // no group and no excluded type. Unlike getUsers, an empty query is passed on as is rather
      // than turned into null.
      this.service.getUsers(networkEid, null, "network", null, query, offset, limit).enqueue(new Callback<UsersCollectionResponse>() {
         @Override
         public void onResponse(Call<UsersCollectionResponse> call, Response<UsersCollectionResponse> response) {
            listener.onSuccess(response.body().getUsers(), -1);
         }

         @Override
         public void onFailure(Call<UsersCollectionResponse> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void resetAvatar(final String networkEid, final String userEid, final String timeZone, final UserRepository.UserListener listener, final UserRepository.ErrorListener errorListener) {
      this.service.resetAvatar(networkEid, userEid).enqueue(new Callback<Void>() {
         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            UserRepositoryImpl.this.getUser(networkEid, userEid, timeZone, listener, errorListener);
         }

         @Override
         public void onFailure(Call<Void> call, Throwable t) {
            errorListener.onFailure(t);
         }
      });
   }

   @Override
   public void setDndStatus(final String networkEid, final String userEid, final DndRequest request, final UserRepository.SuccessListener<DndResponse> listener, final UserRepository.ErrorListener errorListener) {
      this.service.setDndStatus(networkEid, userEid, request).enqueue(new Callback<DndResponse>() {
         @Override
         public void onResponse(Call<DndResponse> call, Response<DndResponse> response) {
            DndResponse dndResponse = response.body();
            UserRepositoryImpl.this.setDndOfActiveUserInStorage(dndResponse, userEid);
            listener.onSuccess(dndResponse);
         }

         @Override
         public void onFailure(Call<DndResponse> call, Throwable throwable) {
            errorListener.onFailure(throwable);
         }
      });
   }

   @Override
   public void getDndStatus(String networkEid, final String userEid, final UserRepository.SuccessListener<DndResponse> successListener, final UserRepository.ErrorListener errorListener) {
      this.service.getDndStatus(networkEid, userEid).enqueue(new Callback<DndResponse>() {
         @Override
         public void onResponse(Call<DndResponse> call, Response<DndResponse> response) {
            DndResponse dndResponse = response.body();
            UserRepositoryImpl.this.setDndOfActiveUserInStorage(dndResponse, userEid);
            successListener.onSuccess(dndResponse);
         }

         @Override
         public void onFailure(Call<DndResponse> call, Throwable throwable) {
            errorListener.onFailure(throwable);
         }
      });
   }

   @Override
   public void getPresenceStatus(String networkEid, String userEid, final UserRepository.SuccessListener<PresenceResponse> successListener, final UserRepository.ErrorListener errorListener) {
      this.service.getPresenceStatus(networkEid, userEid).enqueue(new Callback<PresenceResponse>() {
         @Override
         public void onResponse(Call<PresenceResponse> call, Response<PresenceResponse> response) {
            PresenceResponse presenceResponse = response.body();
            successListener.onSuccess(presenceResponse);
         }

         @Override
         public void onFailure(Call<PresenceResponse> call, Throwable throwable) {
            errorListener.onFailure(throwable);
         }
      });
   }

   @Override
   public void setTimezone(String networkEid, String userEid, TimeZoneRequestBody timeZoneRequestBody, final UserRepository.TimezoneListener timezoneListener, final UserRepository.ErrorListener errorListener) {
      this.service.setTimezone(networkEid, userEid, timeZoneRequestBody).enqueue(new Callback<Void>() {
         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            timezoneListener.onSuccess();
         }

         @Override
         public void onFailure(Call<Void> call, Throwable throwable) {
            errorListener.onFailure(throwable);
         }
      });
   }

   @Override
   public void setDndOfActiveUserInStorage(DndResponse dndStatus, String userEid) {
      UserResponse currentActiveUser = this.getCurrentUser();
      // getEid() is called on the stored user, so a null userEid simply fails the match instead of
      // throwing.
      if (currentActiveUser != null && currentActiveUser.getEid().equals(userEid)) {
         // withDnd supplies the user to store with the new DnD status, and replaceUser writes it
         // back as the active profile user.
         UserResponse user = currentActiveUser.withDnd(dndStatus);
         this.dbHandler.replaceUser(user, true);
      }

   }
}
