/*
 * Live-broadcast state from the API; ts defaults to current Unix seconds.
 */
package com.wellara.app.data.model

data class LiveStatus(
    val live: Boolean = false,
    val videoId: String? = null,
    val channel: String? = null,
    val title: String? = null,
    val ts: Long = System.currentTimeMillis() / 1000
)
