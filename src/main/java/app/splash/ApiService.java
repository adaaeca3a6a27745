/*
 * Retrofit interface whose methods each POST form-encoded fields taken from a map and yield a
 * typed ApiResponse. Every method takes a Kotlin Continuation as its last parameter, the form a
 * Kotlin suspend function compiles to, so callers invoke them from coroutines and the Object
 * return carries either the result or a suspension marker. All but one method post to the base
 * address; checkPhoneSubscription gives an absolute URL, which Retrofit uses in place of the base.
 */
package app.splash;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// The paths are emptied: "." is the base address itself (Retrofit refuses an empty path).
public interface ApiService {
  @FormUrlEncoded
  @POST(".")
  Object fetchAppConfig(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<AppConfig>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchConfigEntry(@FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<ConfigResponse>> continuation);

  /**
   * The wildcard ApiResponse<?> gives callers only the response wrapper, with no typed payload.
   */
  @FormUrlEncoded
  @POST(".")
  public Object sendPackageList(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchBrandConfig(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<BrandConfig>> continuation);

  /**
   * Takes a String-valued map, unlike the Object-valued maps of the config fetches, so every field
   * must already be text.
   */
  @FormUrlEncoded
  @POST(".")
  public Object sendDeviceInfo(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchCpmConfig( @FieldMap HashMap<String, String> hashMap, Continuation<? super ApiResponse<CpmConfig>>
      continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendEnvironment(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PullFlag>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchReportToken(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<LdKeyHolder>> continuation);

  /**
   * Same request shape and response type as fetchConfigEntry; the two differ only in name.
   */
  @FormUrlEncoded
  @POST(".")
  public Object fetchConfig( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<ConfigResponse>> continuation);

  /**
   * An absolute URL here overrides the base address, so this call reaches the same host whatever
   * base URL the Retrofit instance was built with.
   */
  @FormUrlEncoded
  @POST("https://api.example/api/appClient/checkPhoneSub")
  public Object checkPhoneSubscription(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<OrderStatus>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendEvent( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object fetchVideoAdInfo(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<AdInfo2>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendAdRequest(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PkgKeyHolder>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendBidding(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendAdEvent(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  /**
   * The only call whose response payload is typed as a plain String.
   */
  @FormUrlEncoded
  @POST(".")
  public Object sendStats( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<String>> continuation);

  @FormUrlEncoded
  @POST(".")
  public Object sendAdShow(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);
}
