/*
 * Returns live status from the API with a one-minute in-memory cache, and checks whether the
 * device clock falls in the weekday TV window set by Schedule. getLiveStatus serves the cached
 * value while fresh, otherwise fetches and records the fetch time. A failed fetch falls back to
 * the last cached status or a default LiveStatus.
 */
package com.wellara.app.data

import com.wellara.app.data.model.LiveStatus
import com.wellara.app.data.model.Schedule
import com.wellara.app.network.CanaveralApi
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
class LiveStatusRepository @Inject constructor(
    private val api: CanaveralApi
) {
    private var cachedStatus: LiveStatus? = null
    private var lastFetchTime: Long = 0
    private val cacheDurationMs = 60_000L // 1 minute

    suspend fun getLiveStatus(forceRefresh: Boolean = false): LiveStatus {
        val now = System.currentTimeMillis()

        // Serve the cache only when not forced, a fetch has succeeded, and under 60 s have passed.
        if (!forceRefresh && cachedStatus != null && now - lastFetchTime < cacheDurationMs) {
            return cachedStatus!!
        }

        return try {
            val status = api.getLiveStatus()
            cachedStatus = status
            lastFetchTime = now
            status
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below doesn't swallow it and stop the
            // coroutine from cancelling.
            throw e
        } catch (e: Exception) {
            // A failure leaves lastFetchTime unchanged, so the next call tries the API again.
            cachedStatus ?: LiveStatus()
        }
    }

    /**
     * Uses the device's local time zone. The range is inclusive, so 14:30 (870) still counts.
     */
    fun isWithinTvSchedule(): Boolean {
        val now = Calendar.getInstance()
        val dayOfWeek = now.get(Calendar.DAY_OF_WEEK)

        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so weekends return false here.
        if (dayOfWeek !in Calendar.MONDAY..Calendar.FRIDAY) return false

        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)
        // For example, 9:15 gives 9*60+15 = 555, which lies inside 420..870.
        val currentMinutes = hour * 60 + minute

        // 7:00 = 420 minutes, 14:30 = 870 minutes
        val startMinutes = Schedule.HOUR_START * 60 + Schedule.MINUTE_START
        val endMinutes = Schedule.HOUR_END * 60 + Schedule.MINUTE_END

        return currentMinutes in startMinutes..endMinutes
    }
}
