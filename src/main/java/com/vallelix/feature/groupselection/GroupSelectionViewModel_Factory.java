/*
 * Produces GroupSelectionViewModel instances that combine three view models, one each for the
 * people filter, recipient picker and task assignees, with a GroupSelectionInteractor. Providers
 * are stored at construction and only resolved inside get, which hands the resolved objects to
 * newInstance; create is a static shortcut for the constructor. The interactor provider can itself
 * be a GroupSelectionInteractor_Factory, which links this factory to the one that builds the
 * interactor.
 */
package com.vallelix.feature.groupselection;

import com.vallelix.feature.groupselection.peoplefilter.GroupSelectionForPeopleFilterViewModel;
import com.vallelix.feature.groupselection.recipients.GroupSelectionForRecipientPickerViewModel;
import com.vallelix.feature.groupselection.taskassignees.GroupSelectionForTaskAssigneesViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupSelectionViewModel_Factory implements Factory<GroupSelectionViewModel> {
  private final Provider<GroupSelectionForPeopleFilterViewModel> peopleFilterViewModelProvider;

  private final Provider<GroupSelectionForRecipientPickerViewModel> recipientPickerViewModelProvider;

  private final Provider<GroupSelectionForTaskAssigneesViewModel> taskAssigneesViewModelProvider;

  /**
   * Resolved last in get, after the three view models, so a failure while building one of them
   * stops before an interactor is created.
   */
  private final Provider<GroupSelectionInteractor> interactorProvider;

  public GroupSelectionViewModel_Factory(
      Provider<GroupSelectionForPeopleFilterViewModel> peopleFilterViewModelProvider,
      Provider<GroupSelectionForRecipientPickerViewModel> recipientPickerViewModelProvider,
      Provider<GroupSelectionForTaskAssigneesViewModel> taskAssigneesViewModelProvider,
      Provider<GroupSelectionInteractor> interactorProvider) {
    this.peopleFilterViewModelProvider = peopleFilterViewModelProvider;
    this.recipientPickerViewModelProvider = recipientPickerViewModelProvider;
    this.taskAssigneesViewModelProvider = taskAssigneesViewModelProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public GroupSelectionViewModel get() {
    // A new view model comes back from every call, because this class stores no built instance.
    return newInstance(peopleFilterViewModelProvider.get(), recipientPickerViewModelProvider.get(), taskAssigneesViewModelProvider.get(), interactorProvider.get());
  }

  public static GroupSelectionViewModel_Factory create(
      Provider<GroupSelectionForPeopleFilterViewModel> peopleFilterViewModelProvider,
      Provider<GroupSelectionForRecipientPickerViewModel> recipientPickerViewModelProvider,
      Provider<GroupSelectionForTaskAssigneesViewModel> taskAssigneesViewModelProvider,
      Provider<GroupSelectionInteractor> interactorProvider) {
    return new GroupSelectionViewModel_Factory(peopleFilterViewModelProvider, recipientPickerViewModelProvider, taskAssigneesViewModelProvider, interactorProvider);
  }

  /**
   * Argument order matches the constructor: the three view models first, then the interactor.
   */
  public static GroupSelectionViewModel newInstance(
      GroupSelectionForPeopleFilterViewModel peopleFilterViewModel,
      GroupSelectionForRecipientPickerViewModel recipientPickerViewModel,
      GroupSelectionForTaskAssigneesViewModel taskAssigneesViewModel,
      GroupSelectionInteractor interactor) {
    return new GroupSelectionViewModel(peopleFilterViewModel, recipientPickerViewModel, taskAssigneesViewModel, interactor);
  }
}
