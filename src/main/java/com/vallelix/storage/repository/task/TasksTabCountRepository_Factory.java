/*
 * Supplies TasksTabCountRepository objects for Dagger from a single DBUpdateTrigger provider. The
 * provider is stored at construction and read again on every get(). Repositories therefore share a
 * trigger only if the provider returns the same one each time. newInstance lets a caller that
 * already holds a trigger build the repository directly.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.repository.DBUpdateTrigger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasksTabCountRepository_Factory implements Factory<TasksTabCountRepository> {
  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  public TasksTabCountRepository_Factory(Provider<DBUpdateTrigger> dbUpdateTriggerProvider) {
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
  }

  @Override
  public TasksTabCountRepository get() {
    return newInstance(dbUpdateTriggerProvider.get());
  }

  public static TasksTabCountRepository_Factory create(
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider) {
    return new TasksTabCountRepository_Factory(dbUpdateTriggerProvider);
  }

  public static TasksTabCountRepository newInstance(DBUpdateTrigger dbUpdateTrigger) {
    return new TasksTabCountRepository(dbUpdateTrigger);
  }
}
