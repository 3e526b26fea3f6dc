/*
 * Declares the component method that injects dependencies into an existing PlaybackService.
 */
package com.wellara.app.player;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
