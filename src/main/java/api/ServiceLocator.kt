/*
 * Hands out one lazily created ApiService per backend client, built on first access and reused
 * afterwards.
 */
package api

import service.ApiService

object ServiceLocator {

    /**
     * JvmName renames each private getter so it does not clash on the JVM with the public
     * get...Service function; the cast is needed because createService returns Any?.
     */
    @get:JvmName("dramaService") private val dramaService: ApiService by lazy {
        DramaApiClient.createService(ApiService::class.java) as ApiService
    }

    @get:JvmName("trackService") private val trackService: ApiService by lazy {
        TrackApiClient.createService(ApiService::class.java)
    }

    @get:JvmName("updateService") private val updateService: ApiService by lazy {
        UpdateApiClient.createService(ApiService::class.java)
    }

    @get:JvmName("advertService") private val advertService: ApiService by lazy {
        AdvertApiClient.createService(ApiService::class.java) as ApiService
    }

    fun getDramaService(): ApiService = dramaService
    fun getAdvertService(): ApiService = advertService
    fun getTrackService(): ApiService = trackService

    fun getUpdateService(): ApiService = updateService
}
