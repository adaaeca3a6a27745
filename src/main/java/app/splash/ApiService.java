package app.splash;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
  @FormUrlEncoded
  @POST(".")
  Object fetchEntry01(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<AppConfig>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry02(@FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<ConfigResponse>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry03(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry04(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<BrandConfig>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry05(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry06( @FieldMap HashMap<String, String> hashMap, Continuation<? super ApiResponse<CpmConfig>>
      continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry07(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PullFlag>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry08(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<LdKeyHolder>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry09( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<ConfigResponse>> continuation);

  @FormUrlEncoded
  @POST("https://api.example/api/appClient/checkPhoneSub")
  public Object checkPhoneSubscription(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<OrderStatus>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry11( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry12(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<AdInfo2>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry13(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PkgKeyHolder>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry14(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry15(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry16( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<String>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchEntry17(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);
}
