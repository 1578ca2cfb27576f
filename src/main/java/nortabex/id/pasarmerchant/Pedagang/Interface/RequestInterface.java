/*
 * Declares the Retrofit endpoints that load merchant data: bank lists, order details, orders,
 * items and order line details, plus login. Each method only describes a request. Retrofit builds
 * an implementation from it, and the caller runs the returned Call with execute or enqueue. The
 * form-encoded methods send user_id, pasar_id and merchant_id as the shared identity on each
 * request. The @Body methods hand a model object to the registered converter for serialization.
 * Paths carry no leading slash, so they resolve against the base URL's path.
 */
package nortabex.id.pasarmerchant.Pedagang.Interface;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.DaganganModelObject;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.DetailPesananSelesaiModelObject;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.LoginModelObject;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.PesananDalamProsesModelObject;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.PesananSelesaiModelObject;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.DaganganParsingJsonArray;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.DetailPesananSelesaiParsingJsonArray;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.PesananDalamProsesParsingJsonArray;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.PesananSelesaiParsingJsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RequestInterface {

    /**
     * Returns the raw ResponseBody, which needs no converter but must be closed by whoever reads
     * it; a null argument makes Retrofit leave that field out of the form.
     */
    @FormUrlEncoded
    @POST("bank_list")
    Call<ResponseBody> spinnerDataBanks(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3
    );

    @FormUrlEncoded
    @POST("order_detail")
    Call<ResponseBody> detailPesanan(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3,
            @Field("order_no") String field4
    );

    /**
     * Sends exactly the same order_detail request as detailPesanan; only the method name differs.
     */
    @FormUrlEncoded
    @POST("order_detail")
    Call<ResponseBody> ambilDataDriver(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3,
            @Field("order_no") String field4
    );

    /**
     * Call<String> works only if a converter that produces String is registered; otherwise
     * Retrofit fails when this method is first used.
     */
    @GET("categories")
    Call<String> getJSONString();

    //Login
    @POST("auth")
    Call<LoginModelObject> login(
            @Body LoginModelObject loginModelObject
    );

    //Pesanan
    @POST("orders")
    Call<PesananSelesaiModelObject> pesananSelesaiLemparData(
            @Body PesananSelesaiModelObject pesananSelesaiModelObject
    );

    /**
     * Same path and body type as pesananSelesaiLemparData; the declared return type alone decides
     * whether the response is read as one object or as the array wrapper.
     */
    @POST("orders")
    Call<PesananSelesaiParsingJsonArray> pesananSelesaiAmbilDataArray(
            @Body PesananSelesaiModelObject pesananSelesaiModelObject
    );

    @POST("orders")
    Call<PesananDalamProsesModelObject> pesananDalamProsesLemparData(
            @Body PesananDalamProsesModelObject pesananDalamProsesModelObject
    );

    @POST("orders")
    Call<PesananDalamProsesParsingJsonArray> pesananDalamProsesAmbilDataArray(
            @Body PesananDalamProsesModelObject pesananDalamProsesModelObject
    );

    //Dagangan
    @POST("items")
    Call<DaganganModelObject> daganganLemparData(
            @Body DaganganModelObject daganganModelObject
    );

    @POST("items")
    Call<DaganganParsingJsonArray> daganganAmbilDataArray(
            @Body DaganganModelObject daganganModelObject
    );

    //Detail Pesanan Selesai
    @POST("detail")
    Call<DetailPesananSelesaiModelObject> detailPesananSelesaiLemparData(
            @Body DetailPesananSelesaiModelObject detailPesananSelesaiModelObject
    );

    @POST("detail")
    Call<DetailPesananSelesaiParsingJsonArray> detailPesananSelesaiAmbilDataArray(
            @Body DetailPesananSelesaiModelObject detailPesananSelesaiModelObject
    );
}
