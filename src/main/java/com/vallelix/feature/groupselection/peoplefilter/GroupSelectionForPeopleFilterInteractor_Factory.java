/*
 * Creates GroupSelectionForPeopleFilterInteractor objects from five dependencies: a groups use
 * case, a group repository, a group types use case, a user repository and SharedStorageUtils. The
 * constructor only stores the providers; get resolves all five in that fixed order and passes them
 * to newInstance, which calls the interactor's constructor. create and newInstance are static, so
 * callers can use them without first building this factory.
 */
package com.vallelix.feature.groupselection.peoplefilter;

import com.vallelix.storage.repository.GroupRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.usecase.GetGroupTypesUseCase;
import com.vallelix.usecase.GetGroupsUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupSelectionForPeopleFilterInteractor_Factory implements Factory<GroupSelectionForPeopleFilterInteractor> {
  private final Provider<GetGroupsUseCase> getGroupsUseCaseProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<GetGroupTypesUseCase> getGroupTypesUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public GroupSelectionForPeopleFilterInteractor_Factory(
      Provider<GetGroupsUseCase> getGroupsUseCaseProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<GetGroupTypesUseCase> getGroupTypesUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.getGroupsUseCaseProvider = getGroupsUseCaseProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.getGroupTypesUseCaseProvider = getGroupTypesUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public GroupSelectionForPeopleFilterInteractor get() {
    // Each provider's get runs on every call, so if one of them throws, the providers after it in
    // the argument list are not reached and no interactor is returned.
    return newInstance(getGroupsUseCaseProvider.get(), groupRepositoryProvider.get(), getGroupTypesUseCaseProvider.get(), userRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static GroupSelectionForPeopleFilterInteractor_Factory create(
      Provider<GetGroupsUseCase> getGroupsUseCaseProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<GetGroupTypesUseCase> getGroupTypesUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GroupSelectionForPeopleFilterInteractor_Factory(getGroupsUseCaseProvider, groupRepositoryProvider, getGroupTypesUseCaseProvider, userRepositoryProvider, sharedStorageUtilsProvider);
  }

  public static GroupSelectionForPeopleFilterInteractor newInstance(
      GetGroupsUseCase getGroupsUseCase, GroupRepository groupRepository,
      GetGroupTypesUseCase getGroupTypesUseCase, UserRepository userRepository,
      SharedStorageUtils sharedStorageUtils) {
    // Parameter order here must match the interactor constructor; the two use cases and the two
    // repositories sit in alternating positions, and because each has a distinct type, a
    // misordering is caught at compile time.
    return new GroupSelectionForPeopleFilterInteractor(getGroupsUseCase, groupRepository, getGroupTypesUseCase, userRepository, sharedStorageUtils);
  }
}
