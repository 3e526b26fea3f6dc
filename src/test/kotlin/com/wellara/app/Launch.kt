/*
 * Launches one of the two launcher activities under Robolectric and creates the PlaybackService by
 * hand. It then lets main-looper time run while recording each change of the player manager's
 * state. Finally it prints the recorded states and every text on screen, and saves a screenshot.
 * phone and tv differ only in the activity and the file name.
 */
package com.wellara.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.wellara.app.player.PlaybackService
import com.wellara.app.ui.mobile.MainActivity
import com.wellara.app.ui.tv.TVLauncherActivity
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start commands, outside the normal test run (the name does not end in Test):
 * `mvn -B test -Dtest='Launch#phone'` or `'Launch#tv'`. Robolectric is the Android host.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun phone() = start(MainActivity::class.java, "phone")

    @Test
    fun tv() = start(TVLauncherActivity::class.java, "tv")

    private fun start(activity: Class<out ComponentActivity>, name: String) {
        val scenario = ActivityScenario.launch(activity)
        // Robolectric does not create the service that the activity started.
        val service = Robolectric.buildService(PlaybackService::class.java).create()
        val states = service.get().playerManager.playerState
        // Seeded with the starting state, so a state that never changes is still printed once;
        // later values are added only when they differ from the last one.
        val seen = mutableListOf(states.value)
        // 80 rounds of 100 ms give eight seconds of looper time, and the real 50 ms sleep per
        // round gives other threads about four seconds to post their results.
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            if (states.value != seen.last()) seen += states.value
        }
        seen.forEach { println("state: $it") }
        // The unmerged tree lists texts inside merged nodes, such as a button's label, on their
        // own.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .forEach { println("text: " + it.config[SemanticsProperties.Text].joinToString()) }
        scenario.onActivity {
            val view = it.window.decorView
            // The class's NATIVE graphics mode is what lets draw fill this bitmap with real
            // pixels; the PNG goes to target under the given name.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/$name.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("screen: target/$name.png")
        }
        scenario.close()
        service.destroy()
    }
}
