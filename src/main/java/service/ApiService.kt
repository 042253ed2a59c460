/*
 * Declares the server calls as Retrofit suspend functions, which callers await from a coroutine.
 * Each annotation gives the HTTP method and a path, which Retrofit resolves against the base URL
 * of whichever client built the service. Request data goes in one of two ways: as a RequestBody or
 * a Gson JsonObject/JsonArray whose fields the brace comments list, or as query parameters. Every
 * answer is parsed into BaseResponse, except checkUpdate, which uses CommonResponse. Parameters
 * marked encoded = true are sent exactly as given, so the caller must have already percent-encoded
 * them.
 */
package service

import com.galralor.tellato.common.vo.AdvertisementVo
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.common.vo.EpisodeVo
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.common.vo.NotificationVo
import com.galralor.tellato.common.vo.PayState
import com.galralor.tellato.common.vo.PhoneLoginQrCodeVo
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.common.vo.RecommendTellaToVo
import com.galralor.tellato.common.vo.TellaToPriceVo
import com.galralor.tellato.common.vo.TellaToVo
import com.galralor.tellato.common.vo.TypeListVo
import com.galralor.tellato.common.vo.UserCollectVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.common.vo.UserOrderVo
import com.galralor.tellato.common.vo.UserPlayHistoryVo
import com.galralor.tellato.common.vo.VIPTypeVo
import com.galralor.tellato.common.vo.VerificationCodeVo
import com.galralor.tellato.common.vo.WxSignVo
import com.galralor.tellato.network.response.BaseResponse
import com.galralor.tellato.network.response.CommonResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 服务器接口，四个客户端（短剧、升级、埋点、广告）共用。
 * 短剧服务的路径以 api/ 开头；升级服务的基地址已含 /api/。
 */
interface ApiService {

    // ---------------- 设备 ----------------

    /** 注册设备，返回设备配置（工作模式、收费模式、登录方式、最低版本） */
    @POST("api/device/register")
    suspend fun registerDevice(@Body body: RequestBody): BaseResponse<DevicesVo>

    /** 上传日志文件 */
    @Multipart
    @POST("api/device/uploadLog")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("mac") mac: RequestBody,
        @Part("sn") sn: RequestBody,
        @Part("androidId") androidId: RequestBody
    ): BaseResponse<Boolean>

    // ---------------- 升级服务 ----------------

    /** 检查应用更新（升级服务，statusCode 1 为成功） */
    @GET("app/checkUpdate")
    suspend fun checkUpdate(
        @Query("appKey") appKey: String,
        @Query("channel") channel: String,
        @Query("deviceId") deviceId: String,
        @Query("token") token: String,
        @Query("model") model: String
    ): CommonResponse<AppUpdate>

    // ---------------- 广告服务 ----------------

    /** 广告列表；model 已经过 URL 编码 */
    @GET("advert/list")
    suspend fun getAdvertisements(
        @Query("adTypeId") adTypeId: Int?,
        @Query("packageName") packageName: String,
        @Query(value = "model", encoded = true) model: String
    ): BaseResponse<ArrayList<AdvertisementVo>>

    /** 上报广告浏览（type 1）或点击（type 2）；clientHash 已经过 URL 编码 */
    @POST("advert/report")
    suspend fun reportAd(
        @Query("adId") adId: Long,
        @Query("clientCode") clientCode: String,
        @Query(value = "clientHash", encoded = true) clientHash: String,
        @Query("type") type: Int
    ): BaseResponse<Boolean>

    // ---------------- 埋点服务 ----------------

    @POST("track/events")
    suspend fun uploadTrackEvents(@Body events: JsonArray): BaseResponse<Boolean>

    // ---------------- 登录与用户 ----------------

    /** 微信扫码登录所需签名 */
    @GET("api/user/wxSign")
    suspend fun getWxSign(): BaseResponse<WxSignVo>

    /** {code} */
    @POST("api/user/loginByAuthCode")
    suspend fun loginByAuthCode(@Body body: RequestBody): BaseResponse<UserInfoVo>

    /** 公众号登录二维码，state 为设备标识 */
    @GET("api/user/loginQrCode")
    suspend fun getLoginQrCode(@Query("state") state: String): BaseResponse<LoginQrCodeVo>

    /** {state}：轮询公众号二维码登录结果 */
    @POST("api/user/loginByState")
    suspend fun loginByState(@Body body: RequestBody): BaseResponse<UserInfoVo>

    /** 手机扫码登录二维码 */
    @GET("api/user/phoneLoginQrCode")
    suspend fun getPhoneLoginQrCode(): BaseResponse<PhoneLoginQrCodeVo>

    /** {state}：轮询手机扫码登录结果 */
    @POST("api/user/userInfoByState")
    suspend fun getUserInfoByState(@Body body: RequestBody): BaseResponse<UserInfoVo>

    /** {phone, countryCode} */
    @POST("api/user/sendVerificationCode")
    suspend fun sendVerificationCode(@Body body: RequestBody): BaseResponse<VerificationCodeVo>

    /** {countryCode, phone, code} */
    @POST("api/user/loginByPhone")
    suspend fun loginByPhone(@Body body: RequestBody): BaseResponse<UserInfoVo>

    /**
     * Takes no parameters, so the call itself does not name the user. The answer has the same
     * UserInfoVo type that the login calls return.
     */
    @GET("api/user/info")
    suspend fun getUserInfo(): BaseResponse<UserInfoVo>

    /** 退出登录，true 为成功 */
    @POST("api/user/logout")
    suspend fun logout(): BaseResponse<Boolean>

    /** 最新一条站内消息 */
    @GET("api/notification/latest")
    suspend fun getNotifications(): BaseResponse<NotificationVo>

    // ---------------- 会员与订单 ----------------

    @GET("api/vip/types")
    suspend fun getVipTypes(): BaseResponse<ArrayList<VIPTypeVo>>

    /** {orderType, planId, paymentMethod} */
    @POST("api/order/create")
    suspend fun createOrder(@Body body: RequestBody): BaseResponse<CreateOrderVo>

    /** {orderType, orderId} */
    @POST("api/order/payState")
    suspend fun getPayState(@Body body: RequestBody): BaseResponse<PayState>

    /** {statusArr, pageNum, pageSize}：单集订单 */
    @POST("api/order/page")
    suspend fun getOrderPage(@Body body: JsonObject): BaseResponse<UserOrderVo>

    /** {statusArr, pageNum, pageSize}：整剧订单 */
    @POST("api/order/list")
    suspend fun getOrderList(@Body body: JsonObject): BaseResponse<UserOrderVo>

    // ---------------- 短剧 ----------------

    /** {typeId?, title?, pageNum, pageSize} */
    @POST("api/drama/search")
    suspend fun searchDramas(@Body body: RequestBody): BaseResponse<TellaToVo>

    /** {pageNum, pageSize} */
    @POST("api/drama/types")
    suspend fun getTypeList(@Body body: RequestBody): BaseResponse<TypeListVo>

    /** {pageNum, pageSize} */
    @POST("api/drama/recommend")
    suspend fun getRecommendList(@Body body: RequestBody): BaseResponse<RecommendTellaToVo>

    /** {tellaToId, pageNum, pageSize} */
    @POST("api/drama/episodes")
    suspend fun getEpisodes(@Body body: RequestBody): BaseResponse<EpisodeVo>

    /** {id}：剧集播放地址 */
    @POST("api/drama/playUrl")
    suspend fun getPlayUrl(@Body body: RequestBody): BaseResponse<PlayUrlVo>

    /**
     * Unlike the other drama calls, which send their fields in a JSON body over POST, this is a
     * GET whose only input is episodeId, appended to the path as a query parameter. The id is a
     * String here, while adId in reportAd is a Long.
     */
    @GET("api/drama/episodePrice")
    suspend fun getEpisodePrice(@Query("episodeId") episodeId: String): BaseResponse<TellaToPriceVo>

    /** {ids:[id]}：播放页收藏或取消收藏，返回操作后的收藏状态（1 已收藏） */
    @POST("api/drama/checkIds")
    suspend fun checkTellaToIds(@Body body: JsonObject): BaseResponse<Int>

    /** {tellaToEpisodeId, playSecond} */
    @POST("api/drama/playProgress")
    suspend fun reportPlayProgress(@Body body: RequestBody): BaseResponse<Any>

    // ---------------- 收藏与历史 ----------------

    /** {ids:[id]}：收藏或取消收藏，成功返回 true（不是操作后的收藏状态，调用方自行切换） */
    @POST("api/collect/toggle")
    suspend fun toggleCollect(@Body body: JsonObject): BaseResponse<Boolean>

    /** {ids:[id]} */
    @POST("api/collect/remove")
    suspend fun removeCollect(@Body body: JsonObject): BaseResponse<Boolean>

    /** {pageNum, pageSize} */
    @POST("api/collect/page")
    suspend fun getCollectPage(@Body body: RequestBody): BaseResponse<UserCollectVo>

    /** {pageNum, pageSize} */
    @POST("api/history/page")
    suspend fun getPlayHistoryPage(@Body body: RequestBody): BaseResponse<UserPlayHistoryVo>
}
