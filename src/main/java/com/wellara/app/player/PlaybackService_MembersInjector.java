/*
 * Fills the playerManager field of an existing PlaybackService: injectMembers asks the provider
 * for a TVPlayerManager and hands it to injectPlayerManager, which assigns the field directly.
 */
package com.wellara.app.player;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<TVPlayerManager> playerManagerProvider;

  public PlaybackService_MembersInjector(Provider<TVPlayerManager> playerManagerProvider) {
    this.playerManagerProvider = playerManagerProvider;
  }

  public static MembersInjector<PlaybackService> create(
      Provider<TVPlayerManager> playerManagerProvider) {
    return new PlaybackService_MembersInjector(playerManagerProvider);
  }

  @Override
  public void injectMembers(PlaybackService instance) {
    injectPlayerManager(instance, playerManagerProvider.get());
  }

  /**
   * Writes straight to the field, so playerManager must stay non-private and visible in this
   * package, and it is null until injection has run.
   */
  public static void injectPlayerManager(PlaybackService instance,
      TVPlayerManager playerManager) {
    instance.playerManager = playerManager;
  }
}
