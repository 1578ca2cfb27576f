/*
 * Builds one Retrofit client on the URL returned by HostSetting.url and hands out
 * ApiInterfaceBungkus proxies from it. The Retrofit object is created lazily on the first call and
 * reused after that. Each getInstance call still creates a new proxy through create.
 */
package nortabex.id.pasarmerchant.Bungkus.ApiBungkus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import nortabex.id.pasarmerchant.HostSetting;

public class ApiClientBungkus {
    private static String BASE_URL_BUNGKUS = HostSetting.url("https://app.service.example/api/");
    private static Retrofit retrofit;
    private static ApiInterfaceBungkus instance;

    public static ApiInterfaceBungkus getInstance() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL_BUNGKUS)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        instance = retrofit.create(ApiInterfaceBungkus.class);
        return instance;
    }
}
