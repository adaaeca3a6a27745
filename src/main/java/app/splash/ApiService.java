package app.splash;

import java.util.HashMap;

import app.http.ApiPath;
import app.http.DefaultValues;
import app.http.FieldMap;
import app.coroutines.Continuation;

public interface ApiService {
  @DefaultValues
  @ApiPath("")
  Object fetchEntry01(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<AppConfig>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry02(@FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<ConfigResponse>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry03(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry04(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<BrandConfig>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry05(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry06( @FieldMap HashMap<String, String> hashMap, Continuation<? super ApiResponse<CpmConfig>>
      continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry07(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PullFlag>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry08(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<LdKeyHolder>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry09( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<AdConfig>> continuation);

  @DefaultValues
  @ApiPath("https://api.example/api/appClient/checkPhoneSub")
  public Object checkPhoneSubscription(
      @FieldMap HashMap<String, Object> hashMap,
      Continuation<? super ApiResponse<OrderStatus>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry11( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<?>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry12(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<AdInfo2>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry13(
      @FieldMap HashMap<String, String> hashMap,
      Continuation<? super ApiResponse<PkgKeyHolder>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry14(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry15(@FieldMap HashMap<String, Object> hashMap, Continuation<? super
      ApiResponse<?>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry16( @FieldMap HashMap<String, Object> hashMap, Continuation<? super ApiResponse<String>> continuation);

  @DefaultValues
  @ApiPath("")
  public Object fetchEntry17(@FieldMap HashMap<String, String> hashMap, Continuation<? super
      ApiResponse<?>> continuation);
}
