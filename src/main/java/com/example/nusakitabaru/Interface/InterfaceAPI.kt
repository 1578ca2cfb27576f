/*
 * Declares the Retrofit service for the backend. Each method maps to one endpoint and returns an
 * unexecuted Call<ResponseBody>, so callers must execute or enqueue it and parse the raw body
 * themselves. Form-encoded methods send their arguments as fields, and Retrofit leaves out any
 * field or query value that is null. Driver lists come in three area scopes keyed by kodeKel,
 * kodeKec or kodeKab, and each scope has a full list, an offset/limit page and a search. The
 * nuskit/v1 methods pass an x-api-key header on every call.
 */
package com.example.nusakitabaru.Interface

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface InterfaceAPI {
    /**
     * The credentials and apps go as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("auth/v1/check_login")
    fun login(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("apps") apps: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @PUT("API_users/changePass")
    fun gantiKataSandi(
        @Field("phone_no") phone_no: String?,
        @Field("oldPassword") oldPassword: String?,
        @Field("newPassword") newPassword: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/list")
    fun tampilDataDriverKorkel(
        @Field("kodeKel") kodeKel: String?,
        @Field("status") status: String?
    ): Call<ResponseBody>

    /**
     * Offset and limit are String fields, so callers turn page numbers into text before calling.
     */
    @FormUrlEncoded
    @POST("API_drivers/list_limit")
    fun tampilDataDriverKorkelLimit(
        @Field("kodeKel") kodeKel: String?,
        @Field("status") status: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?
    ): Call<ResponseBody>

    /**
     * In the search signatures the area code comes last, after status, input, offset and limit,
     * while the list methods put it first. Positional arguments must follow each method's own
     * order.
     */
    @FormUrlEncoded
    @POST("API_drivers/korkel_search_limit")
    fun searchDriverKorkel(
        @Field("status") status: String?,
        @Field("input") input: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?,
        @Field("kodeKel") kodeKel: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/list_korcam")
    fun tampilDataDriverKorcam(
        @Field("kodeKec") kodeKec: String?,
        @Field("status") status: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/list_limit_korcam")
    fun tampilDataDriverKorcamLimit(
        @Field("kodeKec") kodeKec: String?,
        @Field("status") status: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/korcam_search_limit")
    fun searchDriverKorcam(
        @Field("status") status: String?,
        @Field("input") input: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?,
        @Field("kodeKec") kodeKec: String?
    ): Call<ResponseBody>

    /**
     * This is the only area lookup sent as a GET query parameter rather than a form field.
     */
    @GET("API_pasukan/pasukan")
    fun tampilListSearchPasukan(
        @Query("kodeKec") kodeKec: String?
    ): Call<ResponseBody>

    /**
     * The parameter is named kodeKec, but it is sent under the kodeKab field. The annotation name
     * is what the server receives.
     */
    @FormUrlEncoded
    @POST("API_drivers/list_korkot")
    fun tampilDataDriverKorkot(
        @Field("kodeKab") kodeKec: String?,
        @Field("status") status: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/list_korkot_limit")
    fun tampilDataDriverKorkotLimit(
        @Field("kodeKab") kodeKec: String?,
        @Field("status") status: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("API_drivers/korkot_search_limit")
    fun searchDriverKorkot(
        @Field("status") status: String?,
        @Field("input") input: String?,
        @Field("offset") offset: String?,
        @Field("limit") limit: String?,
        @Field("kodeKab") kodeKab: String?
    ): Call<ResponseBody>

    /**
     * perpage and page are Ints that Retrofit writes into the query as text. A null status or
     * search simply drops that filter from the URL.
     */
    @GET("nuskit/v1/list_drivers")
    fun getListDriver(
        @Header("x-api-key") x_api_key: String?,
        @Query("perpage") perpage: Int,
        @Query("page") page: Int,
        @Query("status") status: String?,
        @Query("search") search: String?
    ): Call<ResponseBody>

    /**
     * Here the api key header comes last, while most other nuskit methods take it first. Callers
     * must pass it in this method's order.
     */
    @FormUrlEncoded
    @POST("nuskit/v1/verify_driver")
    fun submitDataDriver(
        @Field("driver_id") driver_id: String?,
        @Field("name_verify") name_verify: String?,
        @Field("nik_verify") nik_verify: String?,
        @Field("ktp_verify") ktp_verify: String?,
        @Field("sim_verify") sim_verify: String?,
        @Field("stnk_verify") stnk_verify: String?,
        @Field("profile_verify") profile_verify: String?,
        @Field("selfie_verify") selfie_verify: String?,
        @Field("address_verify") address_verify: String?,
        @Header("x-api-key") x_api_key: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("nuskit/v1/takein_driver")
    fun ambilDriver(
        @Header("x-api-key") x_api_key: String?,
        @Field("driver_id") driver_id: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("nuskit/v1/detail_driver")
    fun ambilUrlFoto(
        @Field("driver_id") driver_id: String?,
        @Header("x-api-key") x_api_key: String?
    ): Call<ResponseBody>

    /**
     * This takes the same header and driver_id pair as takein_driver, but sends them to
     * takeout_driver.
     */
    @FormUrlEncoded
    @POST("nuskit/v1/takeout_driver")
    fun hapusDriver(
        @Header("x-api-key") x_api_key: String?,
        @Field("driver_id") driver_id: String?
    ): Call<ResponseBody>

    /**
     * The Kotlin parameter phone_no is sent as the phone_number field.
     */
    @FormUrlEncoded
    @POST("nuskit/v1/search_driver")
    fun search_atribut(
        @Header("x-api-key") x_api_key: String?,
        @Field("phone_number") phone_no: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("nuskit/v1/driver_take_attribute")
    fun takeAtribut(
        @Header("x-api-key") x_api_key: String?,
        @Field("driver_id") driver_id: String?
    ): Call<ResponseBody>

    @POST("nuskit/v1/get_driver")
    fun tampilSemuaDriver(
        @Header("x-api-key") x_api_key: String?
    ): Call<ResponseBody>
}
