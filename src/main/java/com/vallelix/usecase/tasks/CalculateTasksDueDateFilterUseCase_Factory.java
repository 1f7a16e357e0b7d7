/*
 * Supplies CalculateTasksDueDateFilterUseCase, which takes no dependencies, so a single shared
 * factory is kept in a nested holder class.
 */
package com.vallelix.usecase.tasks;

import dagger.internal.Factory;

public final class CalculateTasksDueDateFilterUseCase_Factory implements Factory<CalculateTasksDueDateFilterUseCase> {
  @Override
  public CalculateTasksDueDateFilterUseCase get() {
    return newInstance();
  }

  public static CalculateTasksDueDateFilterUseCase_Factory create() {
    // The holder is initialized on first access through JVM class loading, so every call returns
    // the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static CalculateTasksDueDateFilterUseCase newInstance() {
    return new CalculateTasksDueDateFilterUseCase();
  }

  private static final class InstanceHolder {
    private static final CalculateTasksDueDateFilterUseCase_Factory INSTANCE = new CalculateTasksDueDateFilterUseCase_Factory();
  }
}
