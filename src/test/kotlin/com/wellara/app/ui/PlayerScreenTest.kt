/*
 * Runs the real launcher activities under Robolectric with the PlaybackService created alongside
 * them, and checks the screen against the manager's state. Each launch sets the clock first, so
 * the source picked at start follows the chosen weekday and hour. close and tearDown undo the
 * previous launch and the time zone, so relaunches and tests do not leak into each other.
 */
package com.wellara.app.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.wellara.app.data.model.Schedule
import com.wellara.app.data.useLocalTime
import com.wellara.app.player.PlaybackService
import com.wellara.app.player.TVPlayerManager
import com.wellara.app.player.TVPlayerManager.PlayerUIState
import com.wellara.app.player.TVPlayerManager.SourceType
import com.wellara.app.ui.mobile.MainActivity
import com.wellara.app.ui.tv.TVLauncherActivity
import java.io.File
import java.time.Duration
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(AndroidJUnit4::class)
class PlayerScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Held so a relaunch or tearDown can close the previous activity and service; both stay null
     * until launch runs.
     */
    private var scenario: ActivityScenario<out ComponentActivity>? = null
    private var service: ServiceController<PlaybackService>? = null

    @After
    fun tearDown() {
        close()
        TimeZone.setDefault(null)
    }

    private fun close() {
        scenario?.close()
        service?.destroy()
    }

    /** Launches the activity and creates the PlaybackService that it started, as Android would. */
    private fun launch(activity: Class<out ComponentActivity>, day: Int, hour: Int): TVPlayerManager {
        // The time zone is set before the activity starts, since the source is chosen during
        // start.
        close()
        useLocalTime(day, hour, 0)
        scenario = ActivityScenario.launch(activity)
        service = Robolectric.buildService(PlaybackService::class.java).create()
        return service!!.get().playerManager
    }

    private fun playerView(): PlayerView? {
        var found: PlayerView? = null
        // Walks the whole view tree depth-first; if there are several PlayerViews the last one
        // visited wins, and null means no video surface is present.
        fun walk(view: View) {
            if (view is PlayerView) found = view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        scenario!!.onActivity { walk(it.window.decorView) }
        return found
    }

    private fun assertStarts(activity: Class<out ComponentActivity>) {
        // Wednesday 09:00: the live stream on the video surface.
        var manager = launch(activity, 2, 9)
        assertEquals(PlayerUIState.Playing(SourceType.CLOUDFLARE_STREAM, isLive = true), manager.playerState.value)
        // assertSame proves the surface holds the manager's own player, not another instance.
        assertSame(manager.player, playerView()!!.player)

        // Saturday 09:00: the radio.
        manager = launch(activity, 5, 9)
        assertEquals(PlayerUIState.Playing(SourceType.RADIO, isLive = false), manager.playerState.value)
        compose.onNodeWithText("MODO RADIO").assertIsDisplayed()
        // Radio mode draws no video surface, so the walk finds no PlayerView.
        assertNull(playerView())
    }

    @Test
    fun phoneStartPlaysTheStreamInsideTheWindowAndTheRadioOutside() = assertStarts(MainActivity::class.java)

    @Test
    fun tvStartPlaysTheStreamInsideTheWindowAndTheRadioOutside() = assertStarts(TVLauncherActivity::class.java)

    @Test
    fun scheduleOpensWithEveryProgrammeAndClosesWithBackOrTheButton() {
        launch(MainActivity::class.java, 5, 9)
        compose.onNodeWithText("Programación").performClick()
        Schedule.programs.forEach {
            // The overlay scrolls, so each entry is scrolled into view first; its name and time
            // sit in the same entry and are then visible too.
            compose.onNodeWithText(it.description).performScrollTo().assertIsDisplayed()
            compose.onNodeWithText(it.name).assertIsDisplayed()
            compose.onNodeWithText(it.time).assertIsDisplayed()
        }
        // Back goes through the dispatcher, which reaches the screen's BackHandler while the
        // schedule is open.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(Schedule.programs[0].name).assertDoesNotExist()

        compose.onNodeWithText("Programación").performClick()
        compose.onNodeWithText(Schedule.programs[0].name).assertIsDisplayed()
        // A second click on the same button closes the overlay, because the button stays drawn
        // above it.
        compose.onNodeWithText("Programación").performClick()
        compose.onNodeWithText(Schedule.programs[0].name).assertDoesNotExist()
    }

    @Test
    fun playerErrorShowsItsMessageAndRetryDecidesTheSourceAgain() {
        val manager = launch(MainActivity::class.java, 5, 9)
        manager.player!!.run {
            // A missing local file makes the player fail while preparing, and the loop below waits
            // for the Error state this causes.
            setMediaItem(MediaItem.fromUri(File("no-such-file.mp3").toURI().toString()))
            prepare()
        }
        // The player's threads need real and Robolectric time to report the error.
        repeat(100) {
            // Each round moves looper time by 500 ms and real time by 20 ms, stopping once Error
            // appears; 100 rounds cap the wait at 50 s of looper time.
            if (manager.playerState.value !is PlayerUIState.Error) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                Thread.sleep(20)
            }
        }
        val error = manager.playerState.value as PlayerUIState.Error
        assertNull(manager.player)
        compose.onNodeWithText(error.message).assertIsDisplayed()

        // Moving the clock to Wednesday 09:00 before retry shows that the source is decided again:
        // Saturday gave the radio, and now it is the stream.
        useLocalTime(2, 9, 0)
        compose.onNodeWithText("Reintentar").performClick()
        assertEquals(PlayerUIState.Playing(SourceType.CLOUDFLARE_STREAM, isLive = true), manager.playerState.value)
        assertTrue(manager.player != null)
    }

    @Test
    fun offAirReleasesThePlayerAndSaysSo() {
        val manager = launch(TVLauncherActivity::class.java, 2, 9)
        // Off-air drops the player, and the screen shows its fixed text.
        manager.showOffAir()
        assertNull(manager.player)
        compose.onNodeWithText("Fuera del aire").assertIsDisplayed()
    }
}
