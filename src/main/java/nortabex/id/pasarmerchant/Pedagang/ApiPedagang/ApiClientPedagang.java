/*
 * Lazily builds one shared Retrofit instance for the merchant API and returns an
 * ApiInterfacePedagang proxy created from it.
 */
package nortabex.id.pasarmerchant.Pedagang.ApiPedagang;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import nortabex.id.pasarmerchant.HostSetting;

public class ApiClientPedagang {

    private static ApiInterfacePedagang instance;
    private static Retrofit retrofit = null;
    private static String BASE_URL_PEDAGANG = HostSetting.url("https://merchant-api.example/api/");

    public static ApiInterfacePedagang getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL_PEDAGANG)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Only the Retrofit object is cached, so every call creates a fresh proxy and overwrites
        // instance with it.
        instance = retrofit.create(ApiInterfacePedagang.class);
        return instance;
    }
}
