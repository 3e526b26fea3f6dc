/*
 * Supplies the CanaveralApi binding: get takes a Retrofit from its provider and passes it to
 * provideCanaveralApi, which delegates to the method of the same name on the NetworkModule
 * singleton.
 */
package com.wellara.app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCanaveralApiFactory implements Factory<CanaveralApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCanaveralApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CanaveralApi get() {
    return provideCanaveralApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCanaveralApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCanaveralApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null, so anything that depends on
   * this factory never receives a null API.
   */
  public static CanaveralApi provideCanaveralApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCanaveralApi(retrofit));
  }
}
