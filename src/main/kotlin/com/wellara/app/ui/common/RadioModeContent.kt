/*
 * Draws a fixed radio-mode screen: a green station badge, station name and frequency, an animated
 * bar visualizer, a mode label and an availability note, in a centered column on a near-black
 * background. Only VisualizerBars moves: its coroutine advances one shared phase, each tick
 * recomposes the row, and each bar offsets that phase by its index, so the peaks travel along the
 * row.
 */
package com.wellara.app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.delay

@Composable
fun VisualizerBars(modifier: Modifier = Modifier, barCount: Int = 32, activeColor: Color = Color(0xFF00AA00), inactiveColor: Color = Color(0xFF1A3A1A)) {
    // Holds the phase in radians; reading floatValue during composition makes this function
    // recompose whenever the value changes.
    val phase = remember { mutableFloatStateOf(0f) }
    
    // Animate phase over time
    LaunchedEffect(Unit) {
        // Keyed on Unit, so recomposition does not restart the loop; it runs until the composable
        // leaves composition, which cancels it at the delay.
        while (true) {
            delay(50)
            // Adds 0.15 rad every 50 ms and wraps at 2π, so the value stays bounded while sin
            // gives the same curve across the wrap.
            phase.floatValue = (phase.floatValue + 0.15f) % (PI.toFloat() * 2)
        }
    }
    
    Row(
        modifier = modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        repeat(barCount) { index ->
            val heightFactor = remember(phase.floatValue, index) {
                val localPhase = phase.floatValue + index * 0.5f
                // Negative sine values clamp to 0, so the factor spans 0.3 to 1.0. Example: phase
                // 0, index 3 gives sin(1.5)≈0.997 and a factor of about 1.0; index 7 gives
                // sin(3.5)<0 and a factor of 0.3.
                val raw = sin(localPhase).coerceIn(0f, 1f)
                0.3f + raw * 0.7f
            }
            // Heights run from 17.6 dp to 40 dp, inside the 48 dp row; bottom alignment makes the
            // bars grow upward.
            val barHeight = (8 + (heightFactor * 32)).dp
            // A factor above 0.6 means the clamped sine exceeds 3/7, about 0.43.
            val isActive = heightFactor > 0.6f
            
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(barHeight)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (isActive) activeColor else inactiveColor)
            )
        }
    }
}

@Composable
fun RadioModeContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF0a0a0a))
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Station icon
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(Color(0xFF00AA00)),
            contentAlignment = Alignment.Center
        ) {
            Text("📻", fontSize = 42.sp)
        }
        
        Spacer(modifier = Modifier.height(24.dp))
        
        Text(
            text = "Demo Radio",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        
        Text(
            text = "107.0 FM • Cali",
            color = Color(0xFF888888),
            fontSize = 14.sp
        )
        
        Spacer(modifier = Modifier.height(32.dp))
        
        // Visualizer bars
        VisualizerBars(activeColor = Color(0xFF00AA00))
        
        Spacer(modifier = Modifier.height(16.dp))
        
        Text(
            text = "MODO RADIO",
            color = Color(0xFF00AA00),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The schedule text is fixed; nothing here checks the current time.
        Text(
            text = "TV disponible Lun-Vie 7:00 AM - 2:30 PM",
            color = Color(0xFF666666),
            fontSize = 12.sp
        )
    }
}
