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

import retrofit2.w.m;
import retrofit2.w.n;
import retrofit2.w.r;
import retrofit2.w.s;
import retrofit2.w.v;

public interface AuthService {

    String USERS = "/v1/users";
    String CONFIRMATION_CODES = USERS + "/confirmations/codes";
    String PASSWORD_CODE_VALIDITY = USERS + "/passwords/codes/validity";
    String PASSWORD_CODES = USERS + "/passwords/codes";
    String DEVICES = "/v1/devices";
    String USERNAME_AVAILABILITY = "/v1/users/username_availability";
    String CONFIRMATION_STATUS = USERS + "/confirmation_status";
    String PASSWORD_RESET_WITHOUT_CONFIRMATION_STATUS = USERS + "/password_reset_without_confirmation_status";
    String PASSWORDS = USERS + "/passwords";
    String CONFIRMATIONS = USERS + "/confirmations";

    @retrofit2.w.e_2
    @n(PASSWORDS)
    rx.c<BaseServerResponse> changePassword(@s Map<String, String> params, @retrofit2.w.c("username") String userName, @retrofit2.w.c("password") String usePassword);

    @retrofit2.w.e_2
    @n(PASSWORDS)
    rx.c<BaseServerResponse> confirmPasswordReset(@s Map<String, String> params, @retrofit2.w.c("username") String userName, @retrofit2.w.c("code") String code, @retrofit2.w.c("password") String password);

    @retrofit2.w.e_2
    @m(CONFIRMATIONS)
    rx.c<BaseServerResponse> confirmUser(@s Map<String, String> params, @retrofit2.w.c("username") String userName, @retrofit2.w.c("code") String code);

    @retrofit2.w.f_2(PASSWORD_CODE_VALIDITY)
    rx.c<OneItemResponse<CodeValidity>> checkPasswordCodeValidity(@s Map<String, String> params, @r("username") String username, @r("code") String code);

    @retrofit2.w.f_2(USERNAME_AVAILABILITY)
    rx.c<OneItemResponse<UserAvailabilityDto>> checkUsernameAvailability(@s Map<String, String> params);

    @retrofit2.w.e_2
    @m("/oauth/token?grant_type=authorization_code&redirect_uri=urn:ietf:wg:oauth:2.0:oob")
    rx.c<AccessTokenResponse> exchangeAuthCode(@retrofit2.w.c("client_id") String clientId, @retrofit2.w.c("client_secret") String clientSecret, @retrofit2.w.c("code") String code);

    @retrofit2.w.f_2(CONFIRMATION_STATUS)
    rx.c<OneItemResponse<UserConfirmationStatusDto>> getConfirmationStatus(@s Map<String, String> params, @r("username") String userName);

    @retrofit2.w.f_2(PASSWORD_RESET_WITHOUT_CONFIRMATION_STATUS)
    rx.c<OneItemResponse<PasswordResetWithoutConfirmationStatusDto>> getPasswordResetStatus(@s Map<String, String> params, @r("username") String userName);

    @m("/oauth/token?grant_type=assertion&assertion_type=same_account")
    @retrofit2.w.e_2
    rx.c<AccessTokenResponse> loginSameAccount(@s Map<String, String> params,
                                               @retrofit2.w.c("user_id") String userId,
                                               @retrofit2.w.c("client_id") String clientId,
                                               @retrofit2.w.c("client_secret") String secret,
                                               @retrofit2.w.c("assertion") String token);

    @retrofit2.w.e_2
    @m("/oauth/token?grant_type=assertion&assertion_type=msisdn")
    rx.c<AccessTokenResponse> loginWithMsisdn(@retrofit2.w.c("client_id") String clientId,
                                              @retrofit2.w.c("client_secret") String clientSecret,
                                              @retrofit2.w.c("assertion") String token,
                                              @retrofit2.w.c("user_id") String userId);

    @retrofit2.w.e_2
    @m("/oauth/token?grant_type=password")
    rx.c<AccessTokenResponse> loginWithPassword(@retrofit2.w.c("username") String username, @retrofit2.w.c("password") String password, @retrofit2.w.c("client_id") String clientId, @retrofit2.w.c("client_secret") String clientSecret);

    @retrofit2.w.e_2
    @m
    rx.g_2<AccessTokenResponse> requestTokenByUrl(@v String url, @retrofit2.w.c("client_id") String clientId, @retrofit2.w.c("client_secret") String clientSecret, @retrofit2.w.c("grant_type") String grantType, @retrofit2.w.c("assertion_type") String assertionType);

    @retrofit2.w.e_2
    @m("/oauth/token?grant_type=refresh_token")
    retrofit2.b<AccessTokenResponse> refreshAccessToken(@retrofit2.w.c("client_id") String clientId, @retrofit2.w.c("client_secret") String clientSecret, @retrofit2.w.c("refresh_token") String refreshToken);

    @retrofit2.w.e_2
    @m(PASSWORDS)
    rx.c<BaseServerResponse> requestPasswordReset(@s Map<String, String> params, @retrofit2.w.c("username") String userName);

    @retrofit2.w.e_2
    @m(CONFIRMATION_CODES)
    rx.c<BaseServerResponse> sendConfirmationCode(@s Map<String, String> params, @retrofit2.w.c("username") String userName);

    @retrofit2.w.e_2
    @m(PASSWORD_CODES)
    rx.c<BaseServerResponse> sendPasswordResetCode(@s Map<String, String> params, @retrofit2.w.c("username") String userName);

    @m(DEVICES + ".json")
    retrofit2.b<OneItemResponse<DeviceToken>> registerDevice(@retrofit2.w.a Device device);

    @retrofit2.w.e_2
    @m(USERS)
    rx.c<BaseServerResponse> registerUser(@s Map<String, String> params, @retrofit2.w.c("username") String userName, @retrofit2.w.c("password") String password, @retrofit2.w.c("allow_notifications") boolean allowNotifications);
}
