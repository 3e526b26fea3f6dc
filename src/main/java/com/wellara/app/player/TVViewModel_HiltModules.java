/*
 * Registers TVViewModel in Hilt's ViewModel maps under one class key: BindsModule maps that key to
 * the TVViewModel as a ViewModel, and KeyModule maps the same key to true.
 */
package com.wellara.app.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TVViewModel_HiltModules {
  private TVViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TVViewModel.class)
    public abstract ViewModel binds(TVViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TVViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
