/*
 * Supplies GroupSelectionTaskAssigneesRepository objects, which need no dependencies. create()
 * returns the single shared factory kept in InstanceHolder, and each get() constructs a new
 * repository.
 */
package com.vallelix.storage.repository.task;

import dagger.internal.Factory;

public final class GroupSelectionTaskAssigneesRepository_Factory implements Factory<GroupSelectionTaskAssigneesRepository> {
  @Override
  public GroupSelectionTaskAssigneesRepository get() {
    return newInstance();
  }

  public static GroupSelectionTaskAssigneesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupSelectionTaskAssigneesRepository newInstance() {
    return new GroupSelectionTaskAssigneesRepository();
  }

  /**
   * The holder class is initialised on first access, so the shared factory is created only when
   * create() is first called.
   */
  private static final class InstanceHolder {
    private static final GroupSelectionTaskAssigneesRepository_Factory INSTANCE = new GroupSelectionTaskAssigneesRepository_Factory();
  }
}
