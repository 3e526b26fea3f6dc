/*
 * Builds LiveStatusRepository objects: get asks the stored provider for a CanaveralApi on every
 * call and passes it to newInstance, which wraps it in a new repository.
 */
package com.wellara.app.data;

import com.wellara.app.network.CanaveralApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveStatusRepository_Factory implements Factory<LiveStatusRepository> {
  private final Provider<CanaveralApi> apiProvider;

  public LiveStatusRepository_Factory(Provider<CanaveralApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LiveStatusRepository get() {
    return newInstance(apiProvider.get());
  }

  public static LiveStatusRepository_Factory create(Provider<CanaveralApi> apiProvider) {
    return new LiveStatusRepository_Factory(apiProvider);
  }

  /**
   * Static path for building a repository from an API the caller already holds, without going
   * through a provider.
   */
  public static LiveStatusRepository newInstance(CanaveralApi api) {
    return new LiveStatusRepository(api);
  }
}
