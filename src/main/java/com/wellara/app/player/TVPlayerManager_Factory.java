/*
 * Builds TVPlayerManager objects: get draws a Context and a LiveStatusRepository from the two
 * providers on each call, then newInstance passes them to the constructor in that order.
 */
package com.wellara.app.player;

import android.content.Context;

import com.wellara.app.data.LiveStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVPlayerManager_Factory implements Factory<TVPlayerManager> {
  private final Provider<Context> contextProvider;

  /**
   * Read only inside get, so a repository is requested only when a manager is actually built.
   */
  private final Provider<LiveStatusRepository> liveStatusRepoProvider;

  public TVPlayerManager_Factory(Provider<Context> contextProvider,
      Provider<LiveStatusRepository> liveStatusRepoProvider) {
    this.contextProvider = contextProvider;
    this.liveStatusRepoProvider = liveStatusRepoProvider;
  }

  @Override
  public TVPlayerManager get() {
    return newInstance(contextProvider.get(), liveStatusRepoProvider.get());
  }

  public static TVPlayerManager_Factory create(Provider<Context> contextProvider,
      Provider<LiveStatusRepository> liveStatusRepoProvider) {
    return new TVPlayerManager_Factory(contextProvider, liveStatusRepoProvider);
  }

  /**
   * Static path for building a manager from values already at hand, without providers.
   */
  public static TVPlayerManager newInstance(Context context,
      LiveStatusRepository liveStatusRepo) {
    return new TVPlayerManager(context, liveStatusRepo);
  }
}
