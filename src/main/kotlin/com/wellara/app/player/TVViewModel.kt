package com.wellara.app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.wellara.app.data.LiveStatusRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Player screen.
 * Picks the stream source from the TV schedule and controls schedule visibility.
 */
@HiltViewModel
class TVViewModel @Inject constructor(
    private val playerManager: TVPlayerManager,
    private val liveStatusRepo: LiveStatusRepository
) : ViewModel() {

    /**
     * Reads the singleton manager's flow, so state is shared and outlives this ViewModel.
     */
    val playerState: StateFlow<TVPlayerManager.PlayerUIState> = playerManager.playerState

    /** The manager's current player, which the screen's video surface shows. */
    val player: ExoPlayer? get() = playerManager.player

    private val _scheduleVisible = MutableStateFlow(false)
    val scheduleVisible: StateFlow<Boolean> = _scheduleVisible.asStateFlow()

    fun initialize() {
        viewModelScope.launch {
            // Loading is published first so the screen shows it until a source is chosen.
            playerManager.setLoading()
            // Decide source based on schedule:
            // - Inside schedule window → Cloudflare Stream
            // - Outside schedule window → radio fallback
            val showTv = liveStatusRepo.isWithinTvSchedule()
            if (showTv) {
                playerManager.playCloudflareStream()
            } else {
                playerManager.playRadioFallback()
            }
        }
    }

    /**
     * Reruns the whole decision, so the source can change if the schedule window has changed.
     */
    fun retry() { initialize() }

    fun toggleSchedule() { _scheduleVisible.value = !_scheduleVisible.value }

    fun dismissSchedule() { _scheduleVisible.value = false }

    override fun onCleared() {
        super.onCleared()
        // Releases the shared player; playerState keeps its last value.
        playerManager.releasePlayer()
    }
}
