/*
 * Builds TVViewModel objects from a TVPlayerManager and a LiveStatusRepository, each drawn from
 * its provider on every get call and passed in that order to the constructor through newInstance.
 */
package com.wellara.app.player;

import com.wellara.app.data.LiveStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVViewModel_Factory implements Factory<TVViewModel> {
  private final Provider<TVPlayerManager> playerManagerProvider;

  /**
   * TVPlayerManager also takes a LiveStatusRepository, so whether the view model and its player
   * manager share one repository depends on how this provider is scoped.
   */
  private final Provider<LiveStatusRepository> liveStatusRepoProvider;

  public TVViewModel_Factory(Provider<TVPlayerManager> playerManagerProvider,
      Provider<LiveStatusRepository> liveStatusRepoProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.liveStatusRepoProvider = liveStatusRepoProvider;
  }

  @Override
  public TVViewModel get() {
    return newInstance(playerManagerProvider.get(), liveStatusRepoProvider.get());
  }

  public static TVViewModel_Factory create(Provider<TVPlayerManager> playerManagerProvider,
      Provider<LiveStatusRepository> liveStatusRepoProvider) {
    return new TVViewModel_Factory(playerManagerProvider, liveStatusRepoProvider);
  }

  public static TVViewModel newInstance(TVPlayerManager playerManager,
      LiveStatusRepository liveStatusRepo) {
    return new TVViewModel(playerManager, liveStatusRepo);
  }
}
