package nortabex.id.pasarmerchant.nusakitabaru

import com.example.nusakitabaru.Interface.InterfaceAPI
import nortabex.id.pasarmerchant.HostSetting
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Nusakita API client. Callers reach it both as `RetrofitClient.instance` and as
 * `RetrofitClient.getInstance()`; both give the same service.
 */
object RetrofitClient {
    private const val BASE_URL = "https://api.nusakita.example/"

    @JvmField
    val instance: InterfaceAPI = Retrofit.Builder()
        .baseUrl(HostSetting.url(BASE_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(InterfaceAPI::class.java)

    fun getInstance(): InterfaceAPI = instance
}
