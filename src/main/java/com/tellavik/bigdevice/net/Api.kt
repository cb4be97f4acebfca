/*
 * A Retrofit service whose suspend functions are called from coroutines. Each GET sends its
 * arguments as URL-encoded query parameters and parses the body into the return type. A non-2xx
 * reply throws HttpException.
 */
package com.tellavik.bigdevice.net

import com.tellavik.bigdevice.bean.CardTfResultBean
import com.tellavik.bigdevice.bean.DeviceLocationBeanExt
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The server's API at NetUrl.getHostUrl(): a device's positions between two Beijing times, and a SIM card's plan.
 */
interface Api {
    @GET("refDeviceLocationExt")
    suspend fun refDeviceLocationExt(
        @Query("imei") imei: String, @Query("startTime") startTime: String, @Query("endTime") endTime: String
    ): DeviceLocationBeanExt

    @GET("deRefDeviceLocationExt")
    suspend fun deRefDeviceLocationExt(
        @Query("imei") imei: String, @Query("startTime") startTime: String, @Query("endTime") endTime: String
    ): DeviceLocationBeanExt

    /**
     * sign is passed through unchanged; building it is left to the caller.
     */
    @GET("queryTfCardInfos")
    suspend fun queryTfCardInfos(
        @Query("appid") appid: String, @Query("sign") sign: String, @Query("iccid") iccid: String
    ): CardTfResultBean
}
