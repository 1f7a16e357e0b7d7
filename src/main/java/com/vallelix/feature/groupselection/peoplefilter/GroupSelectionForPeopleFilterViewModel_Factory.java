/*
 * Builds GroupSelectionForPeopleFilterViewModel instances from RecipientsStringProvider,
 * IconStringProvider, GroupSelectionUiMapper and GroupSelectionStringProvider. The stored
 * providers are resolved only inside get, one per call, and their results are handed to
 * newInstance; create mirrors the constructor for static wiring. Two fields here drop the extra
 * Provider suffix, so recipientsStringProvider and iconStringProvider hold Provider wrappers
 * around those types, not the objects themselves.
 */
package com.vallelix.feature.groupselection.peoplefilter;

import com.vallelix.controller.recipient.RecipientsStringProvider;
import com.vallelix.feature.groupselection.util.GroupSelectionStringProvider;
import com.vallelix.feature.groupselection.util.GroupSelectionUiMapper;
import com.vallelix.usecase.IconStringProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupSelectionForPeopleFilterViewModel_Factory implements Factory<GroupSelectionForPeopleFilterViewModel> {
  private final Provider<RecipientsStringProvider> recipientsStringProvider;

  private final Provider<IconStringProvider> iconStringProvider;

  private final Provider<GroupSelectionUiMapper> groupSelectionUiMapperProvider;

  private final Provider<GroupSelectionStringProvider> groupSelectionStringProvider;

  public GroupSelectionForPeopleFilterViewModel_Factory(
      Provider<RecipientsStringProvider> recipientsStringProvider,
      Provider<IconStringProvider> iconStringProvider,
      Provider<GroupSelectionUiMapper> groupSelectionUiMapperProvider,
      Provider<GroupSelectionStringProvider> groupSelectionStringProvider) {
    this.recipientsStringProvider = recipientsStringProvider;
    this.iconStringProvider = iconStringProvider;
    this.groupSelectionUiMapperProvider = groupSelectionUiMapperProvider;
    this.groupSelectionStringProvider = groupSelectionStringProvider;
  }

  @Override
  public GroupSelectionForPeopleFilterViewModel get() {
    // Every call produces a separate view model; nothing built is kept in this factory, and the
    // four dependencies are resolved in declaration order.
    return newInstance(recipientsStringProvider.get(), iconStringProvider.get(), groupSelectionUiMapperProvider.get(), groupSelectionStringProvider.get());
  }

  public static GroupSelectionForPeopleFilterViewModel_Factory create(
      Provider<RecipientsStringProvider> recipientsStringProvider,
      Provider<IconStringProvider> iconStringProvider,
      Provider<GroupSelectionUiMapper> groupSelectionUiMapperProvider,
      Provider<GroupSelectionStringProvider> groupSelectionStringProvider) {
    return new GroupSelectionForPeopleFilterViewModel_Factory(recipientsStringProvider, iconStringProvider, groupSelectionUiMapperProvider, groupSelectionStringProvider);
  }

  /**
   * Unlike get, this takes already built objects, so it suits callers that assemble the view model
   * by hand without any Provider.
   */
  public static GroupSelectionForPeopleFilterViewModel newInstance(
      RecipientsStringProvider recipientsStringProvider, IconStringProvider iconStringProvider,
      GroupSelectionUiMapper groupSelectionUiMapper,
      GroupSelectionStringProvider groupSelectionStringProvider) {
    return new GroupSelectionForPeopleFilterViewModel(recipientsStringProvider, iconStringProvider, groupSelectionUiMapper, groupSelectionStringProvider);
  }
}
