/*
 * Works like ApiClientBungkus, with a lazily built Retrofit client, but on a different base URL
 * that is also passed through HostSetting.url. Retrofit's builder throws if that base URL lacks a
 * trailing slash, and the relative endpoint paths resolve beneath it.
 */
package nortabex.id.pasarmerchant.Bungkus.ApiBungkus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import nortabex.id.pasarmerchant.HostSetting;

public class ApiClientBungkus2 {
    private static final String BASE_URL =  HostSetting.url("https://dev.service.example/food/api/");
    private static Retrofit retrofit;
    private static ApiInterfaceBungkus instance;

    public static ApiInterfaceBungkus getInstance() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        instance = retrofit.create(ApiInterfaceBungkus.class);
        return instance;
    }
}
