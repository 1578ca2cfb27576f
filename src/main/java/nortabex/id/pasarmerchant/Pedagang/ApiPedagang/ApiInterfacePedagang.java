/*
 * Declares one Retrofit call that form-posts user, market and merchant ids plus a status to
 * orders, returning the unparsed response body.
 */
package nortabex.id.pasarmerchant.Pedagang.ApiPedagang;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterfacePedagang {

    @FormUrlEncoded
    @POST("orders")
    Call<ResponseBody> pesananDalamProsesPedagang(
            @Field("user_id") String user_id,
            @Field("pasar_id") String pasar_id,
            @Field("merchant_id") String merchant_id,
            @Field("status") String status
    );
}
