/*
 * Supplies the app-wide Retrofit client and the CanaveralApi built from it to Hilt's singleton
 * component, so every injection point shares one instance of each. The API provider takes the
 * Retrofit as a parameter, so Hilt always builds the client first.
 */
package com.wellara.app.network

import android.content.Context
import com.wellara.app.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The base URL is the live_status_base_url string resource, so it can point at any server.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.live_status_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Tests call this and provideRetrofit directly, without Hilt.
     */
    @Provides
    @Singleton
    fun provideCanaveralApi(retrofit: Retrofit): CanaveralApi =
        retrofit.create(CanaveralApi::class.java)
}
