/*
 * Exposes KeyModule.provide as a Factory<Boolean>, and create always returns the single instance
 * kept in InstanceHolder.
 */
package com.wellara.app.player;

import dagger.internal.Factory;

public final class TVViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TVViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TVViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create first runs, and JVM class initialization
   * makes sure that happens once.
   */
  private static final class InstanceHolder {
    private static final TVViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TVViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
