/*
 * Keeps one shared ExoPlayer and publishes a state flow that tells the UI what is playing.
 * buildPlayer creates the player only when none exists. It adds a listener that routes playback
 * errors to showError and hands the new player to onPlayerBuilt. The play methods reuse that
 * player, load an HLS or MP3 source, start playback and set Playing. showOffAir and showError
 * release the player first, so the next play call builds a new one and fires onPlayerBuilt again,
 * while the plain setters only write the flow.
 */
package com.wellara.app.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.wellara.app.data.LiveStatusRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages the ExoPlayer instance and stream source switching.
 *
 * Primary:  Cloudflare Stream HLS
 * Fallback: Radio stream (audio-only)
 * Off-air:  Player released, off-air state shown
 */
@Singleton
class TVPlayerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val liveStatusRepo: LiveStatusRepository
) {
    /**
     * Null before the first buildPlayer call and again after releasePlayer, which is what the
     * player getter reports.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * Radio playback in this class reports Playing with SourceType.RADIO, and RadioMode is set
     * only through setRadioMode.
     */
    sealed class PlayerUIState {
        data object Loading : PlayerUIState()
        data class Playing(val source: SourceType, val isLive: Boolean = false) : PlayerUIState()
        data object RadioMode : PlayerUIState()
        data class Error(val message: String) : PlayerUIState()
        data object OffAir : PlayerUIState()
    }

    enum class SourceType { CLOUDFLARE_STREAM, RADIO }

    /**
     * Starts at Loading, so collectors see Loading until a play, error or off-air call replaces
     * it.
     */
    private val _playerState = MutableStateFlow<PlayerUIState>(PlayerUIState.Loading)
    val playerState: StateFlow<PlayerUIState> = _playerState.asStateFlow()

    /** Current player, or null if it has not been built yet */
    val player: ExoPlayer? get() = exoPlayer

    /** Called with each newly built player, so that a live media session can take it up. */
    var onPlayerBuilt: ((ExoPlayer) -> Unit)? = null

    // ── Player Lifecycle ───────────────────────────────────────────────────

    fun buildPlayer(): ExoPlayer {
        // Repeated calls return the same instance, so the listener and onPlayerBuilt run once per
        // built player.
        if (exoPlayer == null) {
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            // A live target offset of 5000 ms asks live items made through this factory to play
            // about 5 s behind the live edge.
            exoPlayer = ExoPlayer.Builder(context)
                .setMediaSourceFactory(
                    DefaultMediaSourceFactory(httpDataSourceFactory)
                        .setLiveTargetOffsetMs(5000L)
                )
                .setRenderersFactory(
                    DefaultRenderersFactory(context)
                        // Prefer extension (software) decoders over platform ones
                        .setExtensionRendererMode(
                            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        )
                )
                .build()
                // A player error reaches the Error state, whose retry reruns the source decision.
                .apply {
                    addListener(object : Player.Listener {
                        // Falls back to errorCodeName when the exception carries no message.
                        override fun onPlayerError(error: PlaybackException) =
                            showError(error.message ?: error.errorCodeName)
                    })
                }
            // The callback is read at build time, so it must be assigned before buildPlayer runs
            // to receive this player.
            onPlayerBuilt?.invoke(exoPlayer!!)
        }
        return exoPlayer!!
    }

    /**
     * Does nothing when no player exists, and clearing the field lets the next buildPlayer create
     * a fresh instance.
     */
    fun releasePlayer() {
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }

    // ── Source Switching ───────────────────────────────────────────────────

    /**
     * Plays the live HLS stream and marks the state as live.
     */
    fun playCloudflareStream() {
        val player = buildPlayer()
        val hlsUrl = "https://tv-stream.example/live/manifest/video.m3u8"
        val mediaSource: MediaSource = HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(Uri.parse(hlsUrl)))
        // The HLS source is set directly, so the builder's media source factory does not create
        // it.
        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()
        // The state is set as soon as play is requested, and a later playback error overwrites it
        // with Error through the listener.
        _playerState.value = PlayerUIState.Playing(
            source  = SourceType.CLOUDFLARE_STREAM,
            isLive  = true
        )
    }

    fun playRadioFallback() {
        val player = buildPlayer()
        val radioUrl = "https://radio-stream.example/live"
        val radioItem = MediaItem.Builder()
            .setUri(Uri.parse(radioUrl))
            .setMimeType("audio/mpeg")
            .build()
        player.setMediaItem(radioItem)
        player.prepare()
        player.play()
        _playerState.value = PlayerUIState.Playing(
            source = SourceType.RADIO,
            isLive = false
        )
    }

    fun showOffAir() {
        // The player is released before the state changes, so player is already null when
        // collectors see OffAir.
        releasePlayer()
        _playerState.value = PlayerUIState.OffAir
    }

    fun showError(message: String) {
        releasePlayer()
        _playerState.value = PlayerUIState.Error(message)
    }

    fun setLoading() {
        _playerState.value = PlayerUIState.Loading
    }

    /**
     * isLive defaults to false, so callers must pass true to mark a live source.
     */
    fun setPlaying(source: SourceType, isLive: Boolean = false) {
        _playerState.value = PlayerUIState.Playing(source, isLive)
    }

    fun setRadioMode() {
        _playerState.value = PlayerUIState.RadioMode
    }
}
