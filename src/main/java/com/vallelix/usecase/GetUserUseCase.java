package com.vallelix.usecase;

import androidx.annotation.Nullable;

import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.util.DateTimeProvider;

import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

public class GetUserUseCase {
    public interface Listener {
        void onSuccess(UserResponse result, boolean isCurrentUser);

        void onFailure(Throwable e);
    }

    private final UserRepository userRepository;
    private final DateTimeProvider dateTimeProvider;

    @Inject
    public GetUserUseCase(UserRepository userRepository, DateTimeProvider dateTimeProvider) {
        this.userRepository = userRepository;
        this.dateTimeProvider = dateTimeProvider;
    }

    @Nullable
    public UserResponse getActiveUser() {
        return userRepository.getCurrentUser();
    }

    public void getUser(String networkEid, String userEid, Listener listener) {
        // isCurrentUser compares the fetched user's eid with the current user id. The user is
        // requested with the device's default zone id.
        userRepository.getUser(
            networkEid,
            userEid,
            dateTimeProvider.getDefaultZoneId().getId(),
            user -> listener.onSuccess(user, user.getEid().equals(userRepository.getCurrentUserId())),
            listener::onFailure
        );
    }

    /**
     * Each subscription fetches again. tryOnError drops the error if the subscriber has already
     * disposed, rather than reporting it as undeliverable.
     */
    public Single<UserResponse> observeUser(String networkEid, String userEid) {
        return Single.create(emitter -> userRepository.getUser(
            networkEid,
            userEid,
            dateTimeProvider.getDefaultZoneId().getId(),
            emitter::onSuccess,
            emitter::tryOnError
        ));
    }
}
