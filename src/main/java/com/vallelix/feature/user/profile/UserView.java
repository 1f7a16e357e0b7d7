/*
 * Display and navigation callbacks that a user-profile screen implements: showing the name,
 * pronouns, job title, header and avatar images, errors, loading states and confirmation dialogs
 * for delete, block and report, and launching the camera, image picker and cropper for uploads.
 */
package com.vallelix.feature.user.profile;

import com.vallelix.module.data.model.api.response.UserResponse;

public interface UserView {
    void showUserName(String userName, UserResponse.UserPronouns userPronouns);
    void showJobTitle(String userJobTitle);
    void showHeaderImage(String groupEId, String networkEId);
    void showAvatar(String userName, boolean networkDefaultPlaceholder);
    void showError(Throwable throwable);
    void showProfileInfoScreen(String userEid);
    void toggleLoading(boolean isMainProgress);
    void toggleProfileActions(boolean isUserSpecified);
    void toggleAvatarLoading(boolean show);
    void displayImageSourceSelection(UserPresenter.UploadType uploadType);
    void openComposeUpdateScreen(String imageUri);
    void refreshTimeline();
    void startCamera();
    void startImagePicker();
    void startImageCropper(String newImageUri);
    void displayDeleteConfirmation();
    void displayBlockUserConfirmationDialog();
    void displayReportUserConfirmationDialog();
    void displayUserReportedDialog();
    void displayUserBlockedDialog();
    /**
     * Has the same signature as UserProfileAboutFragment.updateUserProfile, so an implementer can
     * pass the profile straight through to it.
     */
    void updateUserProfile(UserResponse userProfile);
}
