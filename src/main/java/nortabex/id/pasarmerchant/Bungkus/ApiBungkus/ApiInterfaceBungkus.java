/*
 * Declares the Retrofit endpoints for login and password change, device token, orders, menu items,
 * categories, availability and opening hours. Every method sends a form-encoded POST, and its
 * relative path resolves against the base URL of whichever client created the proxy
 * (ApiClientBungkus or ApiClientBungkus2). Each method returns an unconverted Call<ResponseBody>,
 * so callers parse the body themselves. A Call runs once through execute or enqueue and must be
 * cloned to run again.
 */
package nortabex.id.pasarmerchant.Bungkus.ApiBungkus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterfaceBungkus {

    @FormUrlEncoded
    @POST("update_token")
    Call<ResponseBody> send_token(@Field("id")String id,
                                  @Field("token_android")String token_android);

    /**
     * Takes only restaurant_id. By contrast, pesananSelesaiBungkus below posts to orders with
     * user, pasar, merchant and status fields, so the two order queries use different endpoints
     * and keys.
     */
    @FormUrlEncoded
    @POST("order/list")
    Call<ResponseBody> pesananDalamProsesBungkus(@Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("orders")
    Call<ResponseBody> pesananSelesaiBungkus(@Field("user_id")String user_id,
                                                   @Field("pasar_id")String pasar_id,
                                                   @Field("merchant_id")String merchant_id,
                                                   @Field("status")String status);

    @FormUrlEncoded
    @POST("order/list_detail")
    Call<ResponseBody> detailPesananDalamProses(@Field("order_id")String order_id,
                                                @Field("restaurant_id")String restaurant_id);


    @FormUrlEncoded
    @POST("item_list")
    Call<ResponseBody> menuItemList(@Field("restaurant_id")String restaurant_id);

    /**
     * Add and edit use the same field names, and edit adds item_id to pick the item. Retrofit
     * leaves out any field whose value is null, so a null image_item is simply not sent.
     */
    @FormUrlEncoded
    @POST("item_add")
    Call<ResponseBody> menuItemTambah(@Field("image_item")String image_item,
                                      @Field("name")String name,
                                      @Field("price")String price,
                                      @Field("description")String description,
                                      @Field("category_id")String category_id,
                                      @Field("status")String status,
                                      @Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("item_edit")
    Call<ResponseBody> menuItemEdit(@Field("image_item")String image_item,
                                      @Field("name")String name,
                                      @Field("price")String price,
                                      @Field("description")String description,
                                      @Field("category_id")String category_id,
                                      @Field("item_id")String item_id,
                                      @Field("status")String status,
                                      @Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("item_del")
    Call<ResponseBody> menuItemHapus(@Field("item_id")String item_id,
                                    @Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("category_list")
    Call<ResponseBody> menuKategoriList(@Field("restaurant_id")String restaurant_id);


    /**
     * Posts to the same category_list endpoint as menuKategoriList with the same field, so both
     * methods build an identical request.
     */
    @FormUrlEncoded
    @POST("category_list")
    Call<ResponseBody> spinnerCategoryItemMenuEditBungkus(@Field("restaurant_id")String restaurant_id);

    /**
     * available is a String field, so the caller chooses how availability is encoded. item_id and
     * restaurant_id identify the item.
     */
    @FormUrlEncoded
    @POST("item_availability")
    Call<ResponseBody> simpanKetersidaanItemBungkus(@Field("item_id")String item_id,
                                                    @Field("available")String available,
                                                    @Field("restaurant_id")String restaurant_id);

    /**
     * Status is an int here, unlike the String status on the item endpoints, and Retrofit sends it
     * as its decimal text.
     */
    @FormUrlEncoded
    @POST("category_add")
    Call<ResponseBody> tambahMenuKategoriList(@Field("restaurant_id")String restaurant_id,
                                              @Field("name")String name,
                                              @Field("status")int status);

    @FormUrlEncoded
    @POST("category_edit")
    Call<ResponseBody> editMenuKategoriList(@Field("restaurant_id")String restaurant_id,
                                              @Field("name")String name,
                                              @Field("status")int status,
                                              @Field("category_id")String category_id);

    @FormUrlEncoded
    @POST("category_del")
    Call<ResponseBody> category_delete(@Field("category_id")String category_id,
                                              @Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("openclose_list")
    Call<ResponseBody> listJadwalOperasionalBungkus(@Field("restaurant_id")String restaurant_id);

    /**
     * Edits one day's open and close times per call. The day and time strings are sent exactly as
     * given, with no format check in this interface.
     */
    @FormUrlEncoded
    @POST("openclose_edit")
    Call<ResponseBody> simpanEditJamOperasionalBungkus(@Field("day")String day,
                                                    @Field("time_open")String time_open,
                                                    @Field("time_close")String time_close,
                                                    @Field("restaurant_id")String restaurant_id);

    /**
     * The form field is named new while the parameter is named init, because new is a reserved
     * word in Java and cannot be a parameter name.
     */
    @FormUrlEncoded
    @POST("change_pass")
    Call<ResponseBody> gantiKataSandi(@Field("identity")String identity,
                                                    @Field("old")String old,
                                                    @Field("new")String init);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<ResponseBody> forgotPasswordBungkus(@Field("email")String email);

    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> loginBungkus(@Field("identity")String identity,
                                    @Field("password")String password);
}
