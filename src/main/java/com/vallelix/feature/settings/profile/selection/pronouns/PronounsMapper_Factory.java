/*
 * Supplies new PronounsMapper objects. The factory needs no dependencies, so create returns one
 * shared factory, which the JVM builds once on first access to InstanceHolder.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import dagger.internal.Factory;

public final class PronounsMapper_Factory implements Factory<PronounsMapper> {
  @Override
  public PronounsMapper get() {
    return newInstance();
  }

  public static PronounsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PronounsMapper newInstance() {
    return new PronounsMapper();
  }

  private static final class InstanceHolder {
    private static final PronounsMapper_Factory INSTANCE = new PronounsMapper_Factory();
  }
}
