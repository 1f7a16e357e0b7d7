/*
 * Drives a user profile screen: it loads the user and network for the ids given to setParameters
 * and pushes the results to a UserView attached by bind and detached by unbind. Callers set ids
 * and bind before initialize, which shows any pending image, loads or reuses the profile, and
 * restores the avatar spinner. Every callback checks view before touching it, so results arriving
 * after unbind are dropped. Requests made while unbound survive in imageUri and isUploadingAvatar
 * until the next initialize. Picking an image leads to the cropper, then to onImageCropped, which
 * uploads an avatar or a cover; the returned user is redrawn through onProfileLoaded.
 */
package com.vallelix.feature.user.profile;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.LocalAttachment;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.usecase.GetUserUseCase;
import com.vallelix.usecase.ReportUserUseCase;
import com.vallelix.usecase.UpdateAvatarUseCase;
import com.vallelix.usecase.UpdateCoverUseCase;
import com.vallelix.util.DateTimeProvider;
import com.vallelix.util.FileUtils;

public class UserPresenter {

  /**
   * Fetched once, on the first onProfileLoaded, and kept afterwards. Report and block are offered
   * only once it is non-null.
   */
  private NetworkResponse network;
  /**
   * Non-null after the first profile reaches a bound view; loadProfile then skips the remote
   * fetch.
   */
  private UserResponse user;
  private final UserRepository userRepository;
  @Nullable private String networkEid;
  @Nullable private String userEid;
  private final GetUserUseCase userUseCase;
  private UserView view;
  private boolean isCurrentUser;
  /**
   * Set when an avatar upload starts with no view bound, so initialize can turn the avatar spinner
   * back on. onError, a bound getUser success, and a bound avatar success clear it.
   */
  private boolean isUploadingAvatar;
  private final UpdateAvatarUseCase avatarUseCase;
  private final UpdateCoverUseCase coverUseCase;
  /**
   * The latest image picked while unbound; initialize passes it to the cropper once and clears it.
   */
  @Nullable private String imageUri;
  private final GetNetworkUseCase getNetworkUseCase;
  private final FileUtils fileUtils;
  private final DateTimeProvider dateTimeProvider;
  private final ReportUserUseCase reportUserUseCase;


  /**
   * Chosen when the source dialog opens and handed back with the crop result to decide which
   * upload runs.
   */
  public enum UploadType { COVER, PROFILE }

  @Inject
  public UserPresenter(
      GetUserUseCase userUseCase,
      UpdateAvatarUseCase avatarUseCase,
      UpdateCoverUseCase coverUseCase,
      UserRepository userRepository,
      GetNetworkUseCase getNetworkUseCase,
      FileUtils fileUtils,
      DateTimeProvider dateTimeProvider,
      ReportUserUseCase reportUserUseCase
  ) {
    this.userUseCase = userUseCase;
    this.avatarUseCase = avatarUseCase;
    this.coverUseCase = coverUseCase;
    this.userRepository = userRepository;
    this.getNetworkUseCase = getNetworkUseCase;
    this.fileUtils = fileUtils;
    this.dateTimeProvider = dateTimeProvider;
    this.reportUserUseCase = reportUserUseCase;
  }

  /**
   * Both ids must be non-null before initialize, or loadProfile shows an IllegalArgumentException
   * instead of loading.
   */
  public void setParameters(@Nullable String networkEid, @Nullable String userEid) {
    this.networkEid = networkEid;
    this.userEid = userEid;
  }

  public void bind(UserView userView) {
    this.view = userView;
  }

  public void unbind() {
    this.view = null;
  }

  /**
   * Does nothing without a bound view, so call bind first.
   */
  public void initialize() {

    if (view == null) return;

    // an image picked while no view was bound is cropped now
    if (imageUri != null) {
      view.startImageCropper(imageUri);
      imageUri = null;
    }

    loadProfile();
    // Runs after loadProfile because the cached path redraws synchronously and switches the avatar
    // spinner off. This re-enables it while an upload started during the unbind is still pending.
    if (isUploadingAvatar) view.toggleAvatarLoading(true);
  }

  private void loadProfile() {
    if (networkEid == null || userEid == null) {
      view.showError(new IllegalArgumentException("Missing networkEid or userEid"));
      return;
    }
    // Cached path: for the current user the profile is re-read from the repository and redrawn.
    // For anyone else nothing is redrawn, and the view keeps what it already shows.
    if (user != null) {
      if (isCurrentUser) {
        user = userRepository.getCurrentUser();
        onProfileLoaded(user, isCurrentUser);
      }
      return;
    }
    // The spinner started here is switched off by onProfileLoaded on success or by onError.
    view.toggleLoading(true);
    userUseCase.getUser(networkEid, userEid, new GetUserUseCase.Listener() {
      @Override
      public void onSuccess(UserResponse result, boolean isCurrentUser) {
        // If the view was unbound meanwhile the result is dropped and user stays null, so the next
        // initialize fetches again.
        if (view != null) {
          isUploadingAvatar = false;
          onProfileLoaded(result, isCurrentUser);
        }
      }

      @Override
      public void onFailure(Throwable e) {
        onError(e);
      }
    });
  }

  public void onComposeUpdateClicked() {
    if (view != null) {
      view.openComposeUpdateScreen(user.getEid());
    }
  }

  private void onProfileLoaded(UserResponse user, boolean isCurrentUser) {

    this.user = user;
    this.isCurrentUser = isCurrentUser;

    // Fetched synchronously from networkEid only while null; later loads reuse it.
    if (network == null) {
      network = getNetworkUseCase.getNetwork(networkEid);
    }

    if (view != null) {
      // user name
      view.showUserName(user.getFullName(), user.getPronouns());

      // job title
      view.showJobTitle(user.getJobTitle());

      // header background
      updateHeaderImage(user);

      // avatar
      view.showAvatar(user.getAvatarThumbnailUrl(), user.isExternalSafe());

      // is current user
      view.toggleProfileActions(isCurrentUser);

      // user profile
      view.updateUserProfile(user);

      // mark loading finished
      view.toggleLoading(false);
      // Both spinners are cleared here, whichever path led to the load.
      view.toggleAvatarLoading(false);
    }
  }

  private void updateHeaderImage(UserResponse user) {
    String userHeaderBackgroundUrl = user.getHeaderBackgroundUrl();
    // Without a network the fallback is null; both URLs are passed so the view chooses between
    // them.
    String networkHeaderBackgroundUrl = network != null ? network.getTheme().getUserHeaderBackgroundUrl() : null;

    view.showHeaderImage(userHeaderBackgroundUrl, networkHeaderBackgroundUrl);
  }

  public void onUpdateProfilePictureClicked() {
    if (view != null) {
      view.displayImageSourceSelection(UploadType.PROFILE);
    }
  }

  public void onUpdateCoverPictureClicked() {
    if (view != null) {
      view.displayImageSourceSelection(UploadType.COVER);
    }
  }

  public void onReportUserClicked() {
    // Needs network, which is only set after a profile load, so the dialog cannot open before the
    // first load.
    if (view != null && network != null) {
      view.displayReportUserConfirmationDialog();
    }
  }

  public void onReportUserConfirmed() {
    if (view != null) {
      // Report and block both use the same use case with the same ids and differ only in the
      // dialog shown afterward. The lambdas read view when they run and skip it if it was unbound
      // meanwhile.
      reportUserUseCase.execute(networkEid, userEid, () -> { if (view != null) view.displayUserReportedDialog(); }, throwable -> { if (view != null) view.showError(throwable); });
    }
  }

  public void onBlockUserClicked() {
    if (view != null && network != null) {
      view.displayBlockUserConfirmationDialog();
    }
  }

  public void onBlockUserConfirmed() {
    if (view != null) {
      reportUserUseCase.execute(networkEid, userEid, () -> { if (view != null) view.displayUserBlockedDialog(); }, throwable -> { if (view != null) view.showError(throwable); });
    }
  }

  public void onImageFromCameraSelected() {
    if (view != null) {
      view.startCamera();
    }
  }

  public void onImageFromGallerySelected() {
    if (view != null) {
      view.startImagePicker();
    }
  }

  public void onDeleteImageSelected() {
    if (view != null) {
      view.displayDeleteConfirmation();
    }
  }

  /**
   * When unbound, only the most recent uri is kept; an earlier unshown one is overwritten.
   */
  public void onImageSelected(String imageUri) {
    if (view != null) {
      view.startImageCropper(imageUri);
    } else {
      this.imageUri = imageUri;
    }
  }

  public void onImageCropped(String uriString, UploadType type) {

    LocalAttachment attachment;
    // An IllegalArgumentException from createLocalImageAttachment stops the flow: nothing is
    // uploaded, and the error is shown only if a view is bound.
    try {
      attachment = fileUtils.createLocalImageAttachment(uriString);
    } catch (IllegalArgumentException iae) {
      if (view != null) {
        view.showError(iae);
      }
      return;
    }

    // A null type matches neither branch, so the attachment is built but not uploaded.
    if (type == UploadType.PROFILE) {
      uploadProfileAvatar(attachment);
    } else if (type == UploadType.COVER) {
      uploadCoverImage(attachment);
    }
  }

  private void uploadCoverImage(LocalAttachment localAttachment) {
    coverUseCase.updateCover(networkEid, localAttachment, new UpdateCoverUseCase.Listener() {
      @Override
      public void onSuccess(UserResponse result) {
        if (view != null) {
          // Reuses the stored isCurrentUser, since the cover response carries no such flag.
          onProfileLoaded(result, isCurrentUser);
          view.refreshTimeline();
        }
      }

      @Override
      public void onFailure(Throwable e) {
        onError(e);
      }
    });
  }

  private void uploadProfileAvatar(LocalAttachment localAttachment) {
    // Either the spinner shows now or the flag makes initialize show it later. With no view, the
    // result is dropped by onSuccess and the flag is cleared only by a later load or error.
    if (view != null) {
      view.toggleAvatarLoading(true);
    } else {
      isUploadingAvatar = true;
    }
    avatarUseCase.updateUserAvatar(networkEid, localAttachment, new UpdateAvatarUseCase.Listener() {
      @Override
      public void onSuccess(UserResponse result) {
        if (view != null) {
          onProfileLoaded(result, isCurrentUser);
          view.refreshTimeline();
          // Cleared after onProfileLoaded, which has already stopped the avatar spinner.
          isUploadingAvatar = false;
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        onError(throwable);
      }
    });
  }

  /**
   * The upload flag and spinners are reset only when a view is bound; an error while unbound
   * leaves isUploadingAvatar as it was.
   */
  private void onError(Throwable e) {
    if (view != null) {
      isUploadingAvatar = false;
      view.toggleLoading(false);
      view.toggleAvatarLoading(false);
      view.showError(e);
    }
  }

  public void deleteProfilePicture() {
    if (view != null) {
      view.toggleAvatarLoading(true);

      // Sends the device's default zone id with the reset request; a successful reply is redrawn
      // like any other loaded profile.
      String timezoneId = dateTimeProvider.getDefaultZoneId().getId();
      userRepository.resetAvatar(networkEid, userEid, timezoneId,
              result -> {
                // Like the use-case callbacks, these lambdas check whether the view is still
                // bound.
                if (view != null) {
                  onProfileLoaded(result, isCurrentUser);
                  view.refreshTimeline();
                }
              },
              throwable -> { if (view != null) view.showError(throwable); });
    }
  }

  public void onUpdateProfileInfoClicked() {
    if (view != null) {
      view.showProfileInfoScreen(networkEid);
    }
  }
}
