/*
 * Retrofit declaration of the account and OAuth endpoints: registration, confirmation codes,
 * password reset and change, username checks, token grants and device registration. Most calls
 * return Rx Observables, requestTokenByUrl returns a Single, and refreshAccessToken and
 * registerDevice return a plain Call that can be executed synchronously or enqueued. Form calls
 * send @Field values as a url-encoded body, while @QueryMap entries go into the query string of
 * the same request.
 */
package com.talnemex.api;

import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.Device;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.data.CodeValidity;
import com.talnemex.data.meta.AccessTokenResponse;
import com.talnemex.data.meta.DeviceToken;
import com.talnemex.v3.dto.PasswordResetWithoutConfirmationStatusDto;
import com.talnemex.v3.dto.UserAvailabilityDto;
import com.talnemex.v3.dto.UserConfirmationStatusDto;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Single;

public interface AuthService {

    /**
     * Paths start with a slash, so Retrofit resolves them against the host root and ignores any
     * path in the base URL; for example, CONFIRMATION_CODES becomes
     * "/v1/users/confirmations/codes".
     */
    String USERS = "/v1/users";
    String CONFIRMATION_CODES = USERS + "/confirmations/codes";
    String PASSWORD_CODE_VALIDITY = USERS + "/passwords/codes/validity";
    String PASSWORD_CODES = USERS + "/passwords/codes";
    String DEVICES = "/v1/devices";
    /**
     * Written out in full, but equal to USERS + "/username_availability".
     */
    String USERNAME_AVAILABILITY = "/v1/users/username_availability";
    String CONFIRMATION_STATUS = USERS + "/confirmation_status";
    String PASSWORD_RESET_WITHOUT_CONFIRMATION_STATUS = USERS + "/password_reset_without_confirmation_status";
    String PASSWORDS = USERS + "/passwords";
    String CONFIRMATIONS = USERS + "/confirmations";

    /**
     * PASSWORDS serves three calls: PUT with a password changes it, PUT with a code and a password
     * confirms a reset, and POST with only the username requests a reset.
     */
    @FormUrlEncoded
    @PUT(PASSWORDS)
    Observable<BaseServerResponse> changePassword(@QueryMap Map<String, String> params, @Field("username") String userName, @Field("password") String usePassword);

    @FormUrlEncoded
    @PUT(PASSWORDS)
    Observable<BaseServerResponse> confirmPasswordReset(@QueryMap Map<String, String> params, @Field("username") String userName, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST(CONFIRMATIONS)
    Observable<BaseServerResponse> confirmUser(@QueryMap Map<String, String> params, @Field("username") String userName, @Field("code") String code);

    @GET(PASSWORD_CODE_VALIDITY)
    Observable<OneItemResponse<CodeValidity>> checkPasswordCodeValidity(@QueryMap Map<String, String> params, @Query("username") String username, @Query("code") String code);

    /**
     * Has no named parameter, so everything this request sends must be in params.
     */
    @GET(USERNAME_AVAILABILITY)
    Observable<OneItemResponse<UserAvailabilityDto>> checkUsernameAvailability(@QueryMap Map<String, String> params);

    /**
     * The grant type and redirect URI are fixed in the query string; the client credentials and
     * the code go in the form body.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=authorization_code&redirect_uri=urn:ietf:wg:oauth:2.0:oob")
    Observable<AccessTokenResponse> exchangeAuthCode(@Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("code") String code);

    @GET(CONFIRMATION_STATUS)
    Observable<OneItemResponse<UserConfirmationStatusDto>> getConfirmationStatus(@QueryMap Map<String, String> params, @Query("username") String userName);

    @GET(PASSWORD_RESET_WITHOUT_CONFIRMATION_STATUS)
    Observable<OneItemResponse<PasswordResetWithoutConfirmationStatusDto>> getPasswordResetStatus(@QueryMap Map<String, String> params, @Query("username") String userName);

    /**
     * Retrofit ignores annotation order; this posts to the same token path as the other grants and
     * differs from them only by its fixed query values.
     */
    @POST("/oauth/token?grant_type=assertion&assertion_type=same_account")
    @FormUrlEncoded
    Observable<AccessTokenResponse> loginSameAccount(@QueryMap Map<String, String> params,
                                               @Field("user_id") String userId,
                                               @Field("client_id") String clientId,
                                               @Field("client_secret") String secret,
                                               @Field("assertion") String token);

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=assertion&assertion_type=msisdn")
    Observable<AccessTokenResponse> loginWithMsisdn(@Field("client_id") String clientId,
                                              @Field("client_secret") String clientSecret,
                                              @Field("assertion") String token,
                                              @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    Observable<AccessTokenResponse> loginWithPassword(@Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST
    Single<AccessTokenResponse> requestTokenByUrl(@Url String url, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("grant_type") String grantType, @Field("assertion_type") String assertionType);

    /**
     * Returns a Call, so the refresh can be executed synchronously on the calling thread.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    Call<AccessTokenResponse> refreshAccessToken(@Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST(PASSWORDS)
    Observable<BaseServerResponse> requestPasswordReset(@QueryMap Map<String, String> params, @Field("username") String userName);

    @FormUrlEncoded
    @POST(CONFIRMATION_CODES)
    Observable<BaseServerResponse> sendConfirmationCode(@QueryMap Map<String, String> params, @Field("username") String userName);

    @FormUrlEncoded
    @POST(PASSWORD_CODES)
    Observable<BaseServerResponse> sendPasswordResetCode(@QueryMap Map<String, String> params, @Field("username") String userName);

    /**
     * Resolves to "/v1/devices.json"; the converter factory serialises the Device body, and
     * RetrofitProvider sets that factory to Gson.
     */
    @POST(DEVICES + ".json")
    Call<OneItemResponse<DeviceToken>> registerDevice(@Body Device device);

    /**
     * allow_notifications is sent as a form field in its string form, true or false.
     */
    @FormUrlEncoded
    @POST(USERS)
    Observable<BaseServerResponse> registerUser(@QueryMap Map<String, String> params, @Field("username") String userName, @Field("password") String password, @Field("allow_notifications") boolean allowNotifications);
}
