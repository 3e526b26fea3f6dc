/*
 * Draws the player screen from two flows of TVViewModel: the player state picks the main content,
 * and the schedule flag lays the programme list over it. Each new value recomposes the screen.
 * Only a Playing state whose source is CLOUDFLARE_STREAM gets a video surface, and every other
 * source shows the radio content. Clicks go back to the view model through retry, toggleSchedule
 * and dismissSchedule, and those calls change the flows that drive the next recomposition.
 */
package com.wellara.app.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import com.wellara.app.data.model.Schedule
import com.wellara.app.player.TVPlayerManager.PlayerUIState
import com.wellara.app.player.TVPlayerManager.SourceType
import com.wellara.app.player.TVViewModel

/**
 * The one player screen of the phone and TV launchers: the current source, error or off-air
 * state, and the programme schedule over it.
 */
@Composable
fun PlayerScreen(viewModel: TVViewModel) {
    val state by viewModel.playerState.collectAsState()
    val scheduleVisible by viewModel.scheduleVisible.collectAsState()
    val green = Color(0xFF00AA00)

    // Enabled only while the schedule is open, so back closes the overlay first. While it is
    // closed the handler is off and back reaches the activity as usual.
    BackHandler(enabled = scheduleVisible) { viewModel.dismissSchedule() }

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0a0a0a))) {
        // Binding state to a local val lets the branches smart-cast it, which the delegated
        // property itself does not allow.
        when (val current = state) {
            PlayerUIState.Loading ->
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = green)
            is PlayerUIState.Playing ->
                if (current.source == SourceType.CLOUDFLARE_STREAM) {
                    // factory creates the PlayerView when this branch enters composition, and
                    // update assigns the view model's current player to it, so the surface shows
                    // whatever player the view model holds when update runs.
                    AndroidView(
                        factory = { PlayerView(it) },
                        update = { it.player = viewModel.player },
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    // A Playing state with any other source looks exactly like RadioMode.
                    RadioModeContent()
                }
            PlayerUIState.RadioMode -> RadioModeContent()
            is PlayerUIState.Error -> Column(
                modifier = Modifier.align(Alignment.Center).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = current.message, color = Color.White, fontSize = 16.sp)
                Spacer(modifier = Modifier.height(16.dp))
                // Retry hands control back to the view model, which decides the source again.
                Button(
                    onClick = { viewModel.retry() },
                    colors = ButtonDefaults.buttonColors(containerColor = green)
                ) { Text("Reintentar") }
            }
            PlayerUIState.OffAir -> Text(
                text = "Fuera del aire",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Drawn after the main content inside the Box, so it covers that content; the top padding
        // keeps the first programme below the toggle button.
        if (scheduleVisible) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xEE0a0a0a))
                    .verticalScroll(rememberScrollState())
                    .padding(start = 24.dp, end = 24.dp, top = 72.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The list comes straight from Schedule.programs, so it is the same whatever the
                // player state is.
                Schedule.programs.forEach { program ->
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Text(text = program.time, color = green, fontSize = 12.sp)
                        Text(
                            text = program.name,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(text = program.description, color = Color(0xFF888888), fontSize = 12.sp)
                    }
                }
            }
        }

        // Declared last so it sits above the overlay and stays clickable, which lets the same
        // button open and close the schedule.
        Button(
            onClick = { viewModel.toggleSchedule() },
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = green)
        ) { Text("Programación") }
    }
}
