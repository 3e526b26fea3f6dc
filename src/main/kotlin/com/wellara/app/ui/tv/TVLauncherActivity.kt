/*
 * TV entry point with the same steps as the phone launcher: start PlaybackService, initialize the
 * activity-scoped TVViewModel, then show the shared PlayerScreen.
 */
package com.wellara.app.ui.tv

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.wellara.app.player.PlaybackService
import com.wellara.app.player.TVViewModel
import com.wellara.app.ui.common.PlayerScreen
import dagger.hilt.android.AndroidEntryPoint

/**
 * TV (leanback) launcher: starts the background playback service and shows the player screen.
 */
@AndroidEntryPoint(ComponentActivity::class)
class TVLauncherActivity : Hilt_TVLauncherActivity() {

    /**
     * viewModels() creates the view model on first access and keeps it across configuration
     * changes of this activity.
     */
    private val viewModel: TVViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, PlaybackService::class.java))
        viewModel.initialize()
        setContent { PlayerScreen(viewModel) }
    }
}
