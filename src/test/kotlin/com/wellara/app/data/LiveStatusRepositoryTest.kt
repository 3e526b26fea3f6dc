/*
 * Checks LiveStatusRepository against a MockWebServer and against a shifted clock. The API is
 * built from NetworkModule's providers directly, and the server binds to the port of the
 * configured base URL, so requests made through that API reach it. useLocalTime moves the default
 * time zone so the schedule check sees a chosen weekday and time, and tearDown restores both.
 */
package com.wellara.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.wellara.app.R
import com.wellara.app.data.model.LiveStatus
import com.wellara.app.network.NetworkModule
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Makes the default time zone put "now" on the given weekday (0 = Monday) at hour:minute:30.
 */
fun useLocalTime(dayFromMonday: Int, hour: Int, minute: Int) {
    val week = 7 * 24 * 3600 * 1000L
    // 2024-01-01 was a Monday.
    val wanted = LocalDateTime.of(2024, 1, 1 + dayFromMonday, hour, minute, 30).toEpochSecond(ZoneOffset.UTC) * 1000
    // The distance to the wanted instant is taken modulo one week, giving 0 until 604,800,000 ms,
    // which fits in an Int. Weekday and clock time repeat weekly, so now plus the offset lands on
    // the wanted weekday and time. If now is one hour past the wanted instant, the offset is
    // 601,200,000 ms and local time is exactly one week later. The :30 seconds let the clock move
    // before the check without changing the minute.
    val offset = Math.floorMod(wanted - Calendar.getInstance().timeInMillis, week)
    TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "test"))
}

@RunWith(AndroidJUnit4::class)
class LiveStatusRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()
    private val api = NetworkModule.provideCanaveralApi(NetworkModule.provideRetrofit(context))

    @After
    fun tearDown() {
        server.shutdown()
        TimeZone.setDefault(null)
    }

    @Test
    fun liveStatusIsFetchedFromTheConfiguredUrlCachedAndKeptOnFailure() = runBlocking {
        server.start(HttpUrl.get(context.getString(R.string.live_status_base_url)).port())
        val repo = LiveStatusRepository(api)

        // The body's fields map one to one onto the LiveStatus built below, and the recorded path
        // shows which endpoint was hit.
        server.enqueue(MockResponse().setBody("""{"live":true,"videoId":"v1","channel":"canal","title":"Noticiero","ts":1700000000}"""))
        val expected = LiveStatus(true, "v1", "canal", "Noticiero", 1700000000)
        assertEquals(expected, repo.getLiveStatus())
        assertEquals("/live-cache.json", server.takeRequest().path)

        // Within 60 s the cache answers without a request.
        assertEquals(expected, repo.getLiveStatus())
        assertEquals(1, server.requestCount)

        // A forced fetch asks the server; when it fails, the cached status stands.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(expected, repo.getLiveStatus(forceRefresh = true))
        assertEquals(2, server.requestCount)

        // With nothing cached, a failure means not live.
        server.enqueue(MockResponse().setResponseCode(500))
        // A fresh repository has nothing cached, so this request and its failure come straight
        // through.
        val none = LiveStatusRepository(api).getLiveStatus()
        assertEquals(3, server.requestCount)
        assertFalse(none.live)
        assertNull(none.videoId)
    }

    @Test
    fun tvScheduleIsWeekdaysFrom0700To1430Inclusive() {
        val repo = LiveStatusRepository(api)
        fun at(day: Int, hour: Int, minute: Int): Boolean {
            useLocalTime(day, hour, minute)
            return repo.isWithinTvSchedule()
        }
        // The true cases are the two edges of the window, the false ones a minute either side of
        // it, and Saturday (5) is out at any hour.
        assertTrue(at(0, 7, 0))
        assertTrue(at(4, 14, 30))
        assertFalse(at(0, 6, 59))
        assertFalse(at(4, 14, 31))
        assertFalse(at(5, 10, 0))
    }
}
