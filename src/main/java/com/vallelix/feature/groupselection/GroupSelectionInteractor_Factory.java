/*
 * Builds GroupSelectionInteractor objects from three interactors, one each for the people filter,
 * the recipient picker and the task assignees. The factory keeps only providers and resolves them
 * when get is called, so constructing it creates none of the three dependencies; newInstance is
 * the same constructor call for callers that already hold concrete objects.
 */
package com.vallelix.feature.groupselection;

import com.vallelix.feature.groupselection.peoplefilter.GroupSelectionForPeopleFilterInteractor;
import com.vallelix.feature.groupselection.recipients.GroupSelectionForRecipientPickerInteractor;
import com.vallelix.feature.groupselection.taskassignees.GroupSelectionForTaskAssigneesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupSelectionInteractor_Factory implements Factory<GroupSelectionInteractor> {
  private final Provider<GroupSelectionForPeopleFilterInteractor> peopleFilterInteractorProvider;

  private final Provider<GroupSelectionForRecipientPickerInteractor> recipientInteractorProvider;

  private final Provider<GroupSelectionForTaskAssigneesInteractor> taskAssigneesInteractorProvider;

  public GroupSelectionInteractor_Factory(
      Provider<GroupSelectionForPeopleFilterInteractor> peopleFilterInteractorProvider,
      Provider<GroupSelectionForRecipientPickerInteractor> recipientInteractorProvider,
      Provider<GroupSelectionForTaskAssigneesInteractor> taskAssigneesInteractorProvider) {
    this.peopleFilterInteractorProvider = peopleFilterInteractorProvider;
    this.recipientInteractorProvider = recipientInteractorProvider;
    this.taskAssigneesInteractorProvider = taskAssigneesInteractorProvider;
  }

  @Override
  public GroupSelectionInteractor get() {
    // Every get resolves all three providers in constructor order and returns a new interactor;
    // nothing is cached here, so any sharing comes from the providers themselves.
    return newInstance(peopleFilterInteractorProvider.get(), recipientInteractorProvider.get(), taskAssigneesInteractorProvider.get());
  }

  public static GroupSelectionInteractor_Factory create(
      Provider<GroupSelectionForPeopleFilterInteractor> peopleFilterInteractorProvider,
      Provider<GroupSelectionForRecipientPickerInteractor> recipientInteractorProvider,
      Provider<GroupSelectionForTaskAssigneesInteractor> taskAssigneesInteractorProvider) {
    return new GroupSelectionInteractor_Factory(peopleFilterInteractorProvider, recipientInteractorProvider, taskAssigneesInteractorProvider);
  }

  /**
   * Passes its arguments straight to the constructor in the same order: people filter, recipient
   * picker, then task assignees; swapping two would not compile because the three types differ.
   */
  public static GroupSelectionInteractor newInstance(
      GroupSelectionForPeopleFilterInteractor peopleFilterInteractor,
      GroupSelectionForRecipientPickerInteractor recipientInteractor,
      GroupSelectionForTaskAssigneesInteractor taskAssigneesInteractor) {
    return new GroupSelectionInteractor(peopleFilterInteractor, recipientInteractor, taskAssigneesInteractor);
  }
}
