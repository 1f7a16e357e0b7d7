/*
 * Supplies TaskAssigneesRepository objects, which have no dependencies. create() returns the one
 * factory held in InstanceHolder, and every get() or newInstance() call builds a new repository.
 */
package com.vallelix.storage.repository.task;

import dagger.internal.Factory;

public final class TaskAssigneesRepository_Factory implements Factory<TaskAssigneesRepository> {
  @Override
  public TaskAssigneesRepository get() {
    return newInstance();
  }

  public static TaskAssigneesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TaskAssigneesRepository newInstance() {
    return new TaskAssigneesRepository();
  }

  private static final class InstanceHolder {
    private static final TaskAssigneesRepository_Factory INSTANCE = new TaskAssigneesRepository_Factory();
  }
}
