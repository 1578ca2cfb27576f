/*
 * Declares a second set of Retrofit form-encoded POST endpoints that mostly mirror
 * ApiInterfaceBungkus: orders, menu items, categories, password change and login, each returning a
 * raw Call<ResponseBody>. It has no token, order detail, availability, opening-hours or
 * forgot-password methods. The paths are relative, so the base URL of the Retrofit instance that
 * creates the proxy decides the server.
 */
package nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApiBungkus {

    /**
     * The method of the same name in ApiInterfaceBungkus posts restaurant_id to order/list. This
     * one posts to orders with user, pasar, merchant and status fields, the same shape as
     * pesananSelesaiBungkus.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<ResponseBody> pesananDalamProsesBungkus(@Field("user_id")String user_id,
                                                       @Field("pasar_id")String pasar_id,
                                                       @Field("merchant_id")String merchant_id,
                                                       @Field("status")String status);

    /**
     * This builds the same request shape as pesananDalamProsesBungkus, so the two differ only in
     * the argument values the caller passes, such as status.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<ResponseBody> pesananSelesaiBungkus(@Field("user_id")String user_id,
                                                   @Field("pasar_id")String pasar_id,
                                                   @Field("merchant_id")String merchant_id,
                                                   @Field("status")String status);

    @FormUrlEncoded
    @POST("item_list")
    Call<ResponseBody> menuItemList(@Field("restaurant_id")String restaurant_id);

    @FormUrlEncoded
    @POST("item_add")
    Call<ResponseBody> menuItemTambah(@Field("image_item")String image_item,
                                      @Field("name")String name,
                                      @Field("price")String price,
                                      @Field("description")String description,
                                      @Field("category_id")String category_id,
                                      @Field("status")String status,
                                      @Field("restaurant_id")String restaurant_id);

    /**
     * Takes the same fields as menuItemTambah plus item_id, which names the item to change.
     */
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
     * Uses the same endpoint and field as menuKategoriList, so both build an identical request.
     */
    @FormUrlEncoded
    @POST("category_list")
    Call<ResponseBody> spinnerCategoryItemMenuEditBungkus(@Field("restaurant_id")String restaurant_id);

    /**
     * status is an int here, while the item methods take a String status.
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

    /**
     * The parameter init fills the field named new, because new cannot be a Java identifier.
     */
    @FormUrlEncoded
    @POST("change_pass")
    Call<ResponseBody> gantiKataSandi(@Field("identity")String identity,
                                                    @Field("old")String old,
                                                    @Field("new")String init);

    /**
     * identity and password are posted as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> loginBungkus(@Field("identity")String identity,
                                    @Field("password")String password);
}
