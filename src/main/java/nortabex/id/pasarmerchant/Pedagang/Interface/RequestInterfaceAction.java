/*
 * Declares the form-encoded Retrofit calls that change merchant data: bank account, password, and
 * adding, editing or deleting an item. Each call sends user_id, pasar_id and merchant_id first,
 * then the action's own fields. It returns the raw ResponseBody for the caller to read and close.
 */
package nortabex.id.pasarmerchant.Pedagang.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestInterfaceAction {

    @FormUrlEncoded
    @POST("bank_update")
    Call<ResponseBody> pengaturanUbahDataBank(
      @Field("user_id") String field1,
      @Field("pasar_id") String field2,
      @Field("merchant_id") String field3,
      @Field("bank_code") String field4,
      @Field("bank_account_no") String field5,
      @Field("bank_account_name") String field6
    );

    @FormUrlEncoded
    @POST("password_update")
    Call<ResponseBody> pengaturanUbahKataSandi(
      @Field("user_id") String field1,
      @Field("pasar_id") String field2,
      @Field("merchant_id") String field3,
      @Field("password_old") String field4,
      @Field("password_new") String field5
    );

    /**
     * Every value, price and status included, is sent as a string; the parameters are positional
     * and all String, so swapping two still compiles but sends each value under the other's key.
     */
    @FormUrlEncoded
    @POST("item_add")
    Call<ResponseBody> DaganganTambahDagangan(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3,
            @Field("name") String field4,
            @Field("price") String field5,
            @Field("status") String field6,
            @Field("image") String field7,
            @Field("category") String field8

    );

    /**
     * Takes the same eight fields as DaganganTambahDagangan plus item_id, which selects the item
     * to change.
     */
    @FormUrlEncoded
    @POST("item_edit")
    Call<ResponseBody> DaganganEditDagangan(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3,
            @Field("name") String field4,
            @Field("price") String field5,
            @Field("status") String field6,
            @Field("image") String field7,
            @Field("category") String field8,
            @Field("item_id") String field9
    );

    @FormUrlEncoded
    @POST("item_delete")
    Call<ResponseBody> daganganDeleteDagangan(
            @Field("user_id") String field1,
            @Field("pasar_id") String field2,
            @Field("merchant_id") String field3,
            @Field("item_id") String field4

    );
}
