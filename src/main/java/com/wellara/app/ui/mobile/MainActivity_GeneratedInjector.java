/*
 * Declares the component method that injects dependencies into an existing MainActivity.
 */
package com.wellara.app.ui.mobile;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
