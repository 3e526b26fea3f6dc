/*
 * Drives PlaybackService through Robolectric's service controller and checks the media session it
 * hands out. All controllers get one session, and swiping the task away stops the service only
 * when the player is idle. Destroy releases the player and the session, and a restart gets a fresh
 * player. The session also takes up each new player the manager builds.
 */
package com.wellara.app.player

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PlaybackServiceTest {

    /**
     * Only the uid differs between calls, so two controllers count as distinct callers.
     */
    private fun controller(uid: Int) =
        MediaSession.ControllerInfo.createTestOnlyControllerInfo("com.example.remote", 0, uid, 0, 0, false, Bundle.EMPTY)

    @Test
    fun serviceSharesOneSessionKeepsPlayingWhileQueuedAndReleasesOnDestroy() {
        val built = Robolectric.buildService(PlaybackService::class.java).create()
        val service = built.get()

        val session = service.onGetSession(controller(1))!!
        assertSame(session, service.onGetSession(controller(2)))
        val player = service.playerManager.player!!
        assertSame(player, session.player)
        // The player is ready to play as soon as the service is created.
        assertTrue(player.playWhenReady)

        // Something queued and buffering: swiping the task away keeps the service.
        player.setMediaItem(MediaItem.fromUri("https://radio-stream.example/live"))
        player.prepare()
        service.onTaskRemoved(null)
        assertFalse(shadowOf(service).isStoppedBySelf)

        // Idle: the service stops itself.
        player.stop()
        service.onTaskRemoved(null)
        assertTrue(shadowOf(service).isStoppedBySelf)

        built.destroy()
        // After destroy the service hands out no session.
        assertNull(service.onGetSession(controller(1)))
        assertTrue(player.isReleased)

        // Started again, the service gets a fresh player, not the released one.
        val restarted = Robolectric.buildService(PlaybackService::class.java).create()
        assertFalse((restarted.get().onGetSession(controller(1))!!.player as ExoPlayer).isReleased)
        restarted.destroy()
    }

    @Test
    fun sessionTakesUpThePlayerBuiltAfterErrorOrOffAir() {
        val built = Robolectric.buildService(PlaybackService::class.java).create()
        val service = built.get()
        val session = service.onGetSession(controller(1))!!
        val manager = service.playerManager

        // Each source call after an error or off-air must give its player to the session that
        // already exists, and that player must not be released.
        manager.showError("Source error")
        manager.playRadioFallback()
        assertSame(manager.player, session.player)
        assertFalse(manager.player!!.isReleased)

        manager.showOffAir()
        manager.playCloudflareStream()
        assertSame(manager.player, session.player)
        assertFalse(manager.player!!.isReleased)
        built.destroy()
    }
}
