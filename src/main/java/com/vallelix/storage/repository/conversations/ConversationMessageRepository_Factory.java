/*
 * Dagger Factory for ConversationMessageRepository, which needs no dependencies: create() always
 * returns the one shared factory held in InstanceHolder, while get() and newInstance() build a new
 * repository on every call.
 */
package com.vallelix.storage.repository.conversations;

import dagger.internal.Factory;

public final class ConversationMessageRepository_Factory implements Factory<ConversationMessageRepository> {
  @Override
  public ConversationMessageRepository get() {
    return newInstance();
  }

  public static ConversationMessageRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationMessageRepository newInstance() {
    return new ConversationMessageRepository();
  }

  private static final class InstanceHolder {
    private static final ConversationMessageRepository_Factory INSTANCE = new ConversationMessageRepository_Factory();
  }
}
