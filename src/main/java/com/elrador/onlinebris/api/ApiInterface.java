package com.elrador.onlinebris.api;

import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.ConfirmTrxRequest;
import com.elrador.onlinebris.api.models.DeviceKey;
import com.elrador.onlinebris.api.models.TransferInterBankInquiryRequest;
import com.elrador.onlinebris.api.models.TransferOnusInquiryRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.banking.registration.BankingRegistrationCreatePINRequest;
import com.elrador.onlinebris.api.models.banking.registration.BankingRegistrationRequest;
import com.elrador.onlinebris.api.models.support.SupportBankResponse;
import com.elrador.onlinebris.api.models.user.UserAccountResponse;
import com.elrador.onlinebris.api.models.user.UserFavoriteRequest;
import com.elrador.onlinebris.api.models.user.UserFavoriteResponse;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINRequest;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINResetPINRequest;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINValidateOTPRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The bank server's API. Paths are relative to the base URL string resource.
 */
public interface ApiInterface {

    @GET("getAppVersion/{os}")
    Call<BasicResponseObj> getAppVersion(@Path("os") String os);

    @POST("validateDevice")
    Call<BasicResponseArr> validateDevice(@Body DeviceKey deviceKey);

    @POST("setRegisterBrisol")
    Call<BasicResponseArr> setRegisterBrisol(@Body BankingRegistrationRequest request);

    @POST("setRegisterBrisolCreatePIN")
    Call<BasicResponseArr> setRegisterBrisolCreatePIN(@Body BankingRegistrationCreatePINRequest request);

    @POST("checkPin")
    Call<BankingBasicResponse> checkPin(@Body BankingCheckPinRequest request);

    @POST("reqForgetPIN")
    Call<BasicResponseObj> reqForgetPIN(@Body UserAccountForgetPINRequest request);

    @POST("reqForgetPINValidateOTP")
    Call<BasicResponseArr> reqForgetPINValidateOTP(@Body UserAccountForgetPINValidateOTPRequest request);

    @POST("reqForgetPINResetPIN")
    Call<BasicResponseArr> reqForgetPINResetPIN(@Body UserAccountForgetPINResetPINRequest request);

    @GET("getAccounts/{msisdn}")
    Call<UserAccountResponse> getAccounts(@Path("msisdn") String msisdn);

    @GET("getFavorites/{msisdn}")
    Call<UserFavoriteResponse> getFavorites(@Path("msisdn") String msisdn);

    @POST("setFavorites")
    Call<BasicResponseArr> setFavorites(@Body UserFavoriteRequest request);

    @GET("getBalance/{account}")
    Call<BasicResponseObj> getBalance(@Path("account") String account);

    @POST("trxMutasi")
    Call<BankingBasicResponse> trxMutasi(@Body BankingBasicRequest request);

    @GET("getPembiayaanUri/{msisdn}")
    Call<BasicResponseArr> getPembiayaanUri(@Path("msisdn") String msisdn);

    @POST("trxTransferOnus/{type}/{action}")
    Call<BasicResponseObj> trxTransferOnus(@Path("type") String type, @Path("action") String action,
                                           @Body TransferOnusInquiryRequest request);

    @POST("trxTransferInterBank/{type}/{action}")
    Call<BasicResponseObj> trxTransferInterBank(@Path("type") String type, @Path("action") String action,
                                                @Body TransferInterBankInquiryRequest request);

    @POST("trxConfirm/{product}/{category}")
    Call<BasicResponseObj> trxConfirm(@Path("product") String product, @Path("category") String category,
                                      @Body ConfirmTrxRequest request);

    @GET("getBankList")
    Call<SupportBankResponse> getBankList();

    @GET("getPulsa")
    Call<BasicResponseArr> getPulsa();

    @GET("getPaketData")
    Call<BasicResponseArr> getPaketData();

    @POST("trx")
    Call<BankingBasicResponse> trx(@Body BankingBasicRequest request);

    // Dashboard (issue 4); inquiryMerchantQris (issue 9) and getEsbsnUrl (issue 10) are named by its screens
    @GET("getPromo/{type}")
    Call<com.elrador.onlinebris.api.models.banking.BankingPromoResponse> getPromo(@Path("type") String type);

    @POST("inquiryMerchantQris")
    Call<BankingBasicResponse> inquiryMerchantQris(@Body com.elrador.onlinebris.api.models.InquiryMerchantOttopayRequest request);

    @POST("getEsbsnUrl")
    Call<BasicResponseObj> getEsbsnUrl(@Body com.elrador.onlinebris.api.models.investment.SbsnRequest request);
}
