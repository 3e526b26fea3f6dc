/*
 * Retrofit fetches the current live status from a cached JSON file and decodes it into LiveStatus.
 */
package com.wellara.app.network

import com.wellara.app.data.model.LiveStatus
import retrofit2.http.GET

interface CanaveralApi {

    @GET("live-cache.json")
    suspend fun getLiveStatus(): LiveStatus
}
