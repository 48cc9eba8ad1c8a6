/*
 * Declares the HTTP endpoints as a Retrofit interface. Each path is relative and resolves against
 * the base URL of the Retrofit instance that builds this interface. Every method returns a
 * Call<ResponseBody> that sends nothing until execute or enqueue is called, and it leaves the raw
 * body for the caller to parse. Form-encoded methods send each @Field as a key=value pair, and the
 * GET methods send no parameters. The wire key, not the Java parameter name, is what the server
 * receives.
 */
package com.gardeno.ansoorbhaislucky.retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebServiceAPI {

 /**
  * The phone argument goes out under the key "cell", not "phone".
  */
 @FormUrlEncoded
 @POST("register.php")
 Call<ResponseBody> uploadRegisterData(@Field("name") String name, @Field("cell") String phone, @Field("email") String email,
                                       @Field("password") String password, @Field("city") String city);

 /**
  * All nine values are sent as the strings given; date and time are not formatted here.
  */
 @FormUrlEncoded
 @POST("booktable.php")
 Call<ResponseBody> uploadBookTableData(@Field("name") String name, @Field("cell") String phone, @Field("email") String email,
                                      @Field("comment") String comment, @Field("party_size") String party_size, @Field("date") String date,
                                        @Field("time") String time, @Field("resto_id") String resto_id, @Field("user_id") String user_id);

 /**
  * Login uses the keys "phone" and "pass", while registration uses "cell" and "password" for the
  * same kinds of values.
  */
 @FormUrlEncoded
 @POST("login.php")
 Call<ResponseBody> getLoginData(@Field("phone") String phone, @Field("pass") String pass);

 /**
  * The cart value goes out as text, exactly as the caller formatted it.
  */
 @FormUrlEncoded
 @POST("offer.php")
 Call<ResponseBody> applyOfferCode(@Field("code") String code, @Field("cart_value") String cart_value);

 @Multipart
 @POST("postfeedback.php")
 Call<ResponseBody> uploadReviewData(@Part("feedback") RequestBody descriptionPart, @Part("user_id") RequestBody user_id,
                                     @Part("ratting") RequestBody rattingPart, @Part MultipartBody.Part part);

 /**
  * Seventeen form fields make up one order. The address key is sent exactly as spelled, "adress",
  * and item, qty, extra and extra_value each travel as one string.
  */
 @FormUrlEncoded
 @POST("order_confirm.php")
 Call<ResponseBody> ConfirmOrderData(@Field("name") String name, @Field("cell") String cell, @Field("email") String email,
                                     @Field("adress") String adress, @Field("city") String city, @Field("item") String item,
                                     @Field("qty") String qty, @Field("extra") String extra, @Field("extra_value") String extra_value,
                                     @Field("offer_applied") String offer_applied, @Field("comment") String comment, @Field("offer_value") String offer_value,
                                     @Field("offer_code") String offer_code, @Field("offer_type") String offer_type, @Field("user_id") String user_id,
                                     @Field("resto_id") String resto_id, @Field("payment_type") String payment_type);

 /**
  * The longitude argument is sent under the key "long".
  */
 @FormUrlEncoded
 @POST("menu.php")
 Call<ResponseBody> getMenuData(@Field("lat") String lat,@Field("long") String longitude, @Field("location") String location,@Field("resto_distance") String resto_distance);

 /**
  * Asks for a single branch's menu by branch_id, with the delivery distance sent as text.
  */
 @FormUrlEncoded
 @POST("menu_branch.php")
 Call<ResponseBody> getOneRestoMenuData(@Field("branch_id") String branch_id, @Field("delivery_distance") String delivery_distance);

 @FormUrlEncoded
 @POST("gcm.php")
 Call<ResponseBody> gcmData(@Field("gcm_id") String gcm_id, @Field("resto_id") String resto_id);

 /**
  * The four GET endpoints take no arguments, so each request depends only on the path.
  */
 @GET("data.php")
 Call<ResponseBody> getData();

 @GET("getfeedback.php")
 Call<ResponseBody> getFeedbackData();

 @GET("customize_menu.php")
 Call<ResponseBody> getCustomizeMenuData();

 @GET("gallery.php")
 Call<ResponseBody> getGalleryData();

}
