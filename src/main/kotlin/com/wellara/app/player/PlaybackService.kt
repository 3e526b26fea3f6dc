package com.wellara.app.player

import android.content.Intent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MediaSessionService::class)
class PlaybackService : Hilt_PlaybackService() {

    @Inject
    lateinit var playerManager: TVPlayerManager

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val player: ExoPlayer = playerManager.buildPlayer()
        // With focus handling on, the player pauses or ducks when another app takes audio focus.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build(),
            /* handleAudioFocus = */ true
        )
        // Playback begins as soon as an item is prepared, without a separate play() call.
        player.playWhenReady = true
        mediaSession = MediaSession.Builder(this, player).build()
        // A player built after an error, off-air or release takes the released one's place in the
        // session, with the same audio settings.
        playerManager.onPlayerBuilt = { newPlayer ->
            newPlayer.setAudioAttributes(player.audioAttributes, /* handleAudioFocus = */ true)
            mediaSession?.player = newPlayer
        }
    }

    /**
     * Every controller gets the same session. After onDestroy, controllers get null.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onDestroy() {
        playerManager.onPlayerBuilt = null
        // Releasing the session does not release its player, so the player is released first,
        // through the manager so that a later start builds a fresh one.
        mediaSession?.run {
            playerManager.releasePlayer()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }

    /**
     * Stops the service when the task is removed and the player has
     * nothing queued or is idle.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        // While something is queued and not idle, the service keeps playing after the task is
        // swiped away.
        if (mediaSession?.player?.mediaItemCount == 0 ||
            mediaSession?.player?.playbackState == Player.STATE_IDLE
        ) {
            stopSelf()
        }
    }
}
