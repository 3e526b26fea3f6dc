/*
 * Declares the component method that injects dependencies into an existing TVLauncherActivity.
 */
package com.wellara.app.ui.tv;

public interface TVLauncherActivity_GeneratedInjector {
  void injectTVLauncherActivity(TVLauncherActivity tVLauncherActivity);
}
