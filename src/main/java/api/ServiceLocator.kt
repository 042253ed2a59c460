package api

import service.ApiService

object ServiceLocator {

    @get:JvmName("dramaService") private val dramaService: ApiService by lazy {
        DramaApiClient.createService(ApiService::class.java) as ApiService
    }

    @get:JvmName("backupService") private val backupService: ApiService by lazy {
        TrackApiClient.createService(ApiService::class.java) as ApiService
    }

    @get:JvmName("defaultService") private val defaultService: ApiService by lazy {
        DramaApiClient2.createService(ApiService::class.java) as ApiService
    }

    @get:JvmName("advertService") private val advertService: ApiService by lazy {
        AdvertApiClient.createService(ApiService::class.java) as ApiService
    }

    fun getDramaService(): ApiService = dramaService
    fun getAdvertService(): ApiService = advertService
    fun getBackupService(): ApiService = backupService

    fun getDefaultService(): ApiService = defaultService
}
