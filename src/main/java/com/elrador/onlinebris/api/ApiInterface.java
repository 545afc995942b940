/*
 * Declares the bank server's endpoints as a Retrofit interface. ApiClient builds one
 * implementation over the base_url resource with a Gson converter and main-thread callbacks, and
 * callers enqueue the returned Call, as MainActivity does with getAccounts. Each method maps to
 * one path relative to the base URL: {name} segments come from @Path arguments, @Body objects are
 * written as JSON, @Query arguments become URL parameters, and the return type picks the class the
 * reply is parsed into. A Call runs only once it is enqueued or executed, and it can run only
 * once; clone() gives a fresh one for a retry.
 */
package com.elrador.onlinebris.api;

import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.ConfirmTrxRequest;
import com.elrador.onlinebris.api.models.DeviceKey;
import com.elrador.onlinebris.api.models.TransferInterBankInquiryRequest;
import com.elrador.onlinebris.api.models.TransferOnusInquiryRequest;
import com.elrador.onlinebris.api.models.autotransaction.BankingAutoPaymentRequest;
import com.elrador.onlinebris.api.models.autotransaction.BankingAutoTrfRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.banking.TrfATerjadwalRequest;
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

    /**
     * Both registration calls post JSON and are parsed as BasicResponseArr.
     */
    @POST("setRegisterBrisol")
    Call<BasicResponseArr> setRegisterBrisol(@Body BankingRegistrationRequest request);

    @POST("setRegisterBrisolCreatePIN")
    Call<BasicResponseArr> setRegisterBrisolCreatePIN(@Body BankingRegistrationCreatePINRequest request);

    /**
     * checkPin replies with BankingBasicResponse, the type that MainActivity's BankingCallback
     * methods take.
     */
    @POST("checkPin")
    Call<BankingBasicResponse> checkPin(@Body BankingCheckPinRequest request);

    /**
     * The forget-PIN calls parse into different classes: the request step as BasicResponseObj, and
     * the OTP and reset steps as BasicResponseArr.
     */
    @POST("reqForgetPIN")
    Call<BasicResponseObj> reqForgetPIN(@Body UserAccountForgetPINRequest request);

    @POST("reqForgetPINValidateOTP")
    Call<BasicResponseArr> reqForgetPINValidateOTP(@Body UserAccountForgetPINValidateOTPRequest request);

    @POST("reqForgetPINResetPIN")
    Call<BasicResponseArr> reqForgetPINResetPIN(@Body UserAccountForgetPINResetPINRequest request);

    /**
     * Example: with a base URL ending in "/api/", msisdn "0800" requests GET
     * /api/getAccounts/0800; Retrofit requires that trailing slash, and because these paths have
     * no leading one, the base path is kept.
     */
    @GET("getAccounts/{msisdn}")
    Call<UserAccountResponse> getAccounts(@Path("msisdn") String msisdn);

    @GET("getFavorites/{msisdn}")
    Call<UserFavoriteResponse> getFavorites(@Path("msisdn") String msisdn);

    /**
     * Favorites are read by msisdn in the path but written with the whole request as the body.
     */
    @POST("setFavorites")
    Call<BasicResponseArr> setFavorites(@Body UserFavoriteRequest request);

    /**
     * The account number goes in the path, so it is sent in the URL rather than in a body.
     */
    @GET("getBalance/{account}")
    Call<BasicResponseObj> getBalance(@Path("account") String account);

    @POST("trxMutasi")
    Call<BankingBasicResponse> trxMutasi(@Body BankingBasicRequest request);

    @GET("getPembiayaanUri/{msisdn}")
    Call<BasicResponseArr> getPembiayaanUri(@Path("msisdn") String msisdn);

    /**
     * type and action are free strings, e.g. "a" and "b" give trxTransferOnus/a/b; nothing here
     * restricts their values, and trxTransferInterBank and trxConfirm build their paths the same
     * way.
     */
    @POST("trxTransferOnus/{type}/{action}")
    Call<BasicResponseObj> trxTransferOnus(@Path("type") String type, @Path("action") String action,
                                           @Body TransferOnusInquiryRequest request);

    @POST("trxTransferInterBank/{type}/{action}")
    Call<BasicResponseObj> trxTransferInterBank(@Path("type") String type, @Path("action") String action,
                                                @Body TransferInterBankInquiryRequest request);

    @POST("trxConfirm/{product}/{category}")
    Call<BasicResponseObj> trxConfirm(@Path("product") String product, @Path("category") String category,
                                      @Body ConfirmTrxRequest request);

    /**
     * This GET and the two after it take no arguments, so every request they send is identical.
     */
    @GET("getBankList")
    Call<SupportBankResponse> getBankList();

    @GET("getPulsa")
    Call<BasicResponseArr> getPulsa();

    @GET("getPaketData")
    Call<BasicResponseArr> getPaketData();

    /**
     * trx shares BankingBasicRequest and the reply type with trxMutasi; only the path tells them
     * apart.
     */
    @POST("trx")
    Call<BankingBasicResponse> trx(@Body BankingBasicRequest request);

    // e-registration (e-statement, transaction notifications, multi-account); full names keep the imports untouched
    @GET("getEStatement/{account}")
    Call<com.elrador.onlinebris.api.models.eregistration.ERBasicResponse> getEStatement(@Path("account") String account);

    /**
     * setEStatement and updateEStatement take the same request class, so one filled object can be
     * sent to either.
     */
    @POST("setEStatement")
    Call<BasicResponseObj> setEStatement(@Body com.elrador.onlinebris.api.models.eregistration.ERSetEStatementRequest request);

    @POST("updateEStatement")
    Call<BasicResponseObj> updateEStatement(@Body com.elrador.onlinebris.api.models.eregistration.ERSetEStatementRequest request);

    @POST("deleteEStatement")
    Call<BasicResponseObj> deleteEStatement(@Body com.elrador.onlinebris.api.models.eregistration.ERDeleteEStatementRequest request);

    @GET("getNotifTrx/{account}")
    Call<com.elrador.onlinebris.api.models.eregistration.ERBasicResponse> getNotifTrx(@Path("account") String account);

    @POST("setNotifTrx")
    Call<BasicResponseObj> setNotifTrx(@Body com.elrador.onlinebris.api.models.eregistration.ERSetNotifTrxRequest request);

    @POST("updateNotifTrx")
    Call<BasicResponseObj> updateNotifTrx(@Body com.elrador.onlinebris.api.models.eregistration.ERUpdateNotifTrxRequest request);

    @POST("deleteNotifTrx")
    Call<BasicResponseObj> deleteNotifTrx(@Body com.elrador.onlinebris.api.models.eregistration.ERDeleteNotifTrxRequest request);

    /**
     * setMultiAcc replies with UserAccountResponse, the class getAccounts returns, so its reply
     * can be read the same way.
     */
    @POST("setMultiAcc")
    Call<UserAccountResponse> setMultiAcc(@Body com.elrador.onlinebris.api.models.eregistration.ERSetMultiAccRequest request);
    // Prayer times, Juz Amma and maps: bank locations, and the Places-style mosque search
    // served under the maps_base_url setting (CommonUtils.createRetrofit).
    @GET("getAtmOrBranchLocation/{type}")
    Call<com.elrador.onlinebris.api.models.banking.BankingLocationResponse> getAtmOrBranchLocation(@Path("type") String type);

    /**
     * The path resolves against whichever base URL built the service. radius is sent as decimal
     * text, e.g. 1500 gives radius=1500, and a null type or location is left out of the URL.
     */
    @GET("api/place/nearbysearch/json")
    Call<com.elrador.onlinebris.api.models.support.googlemapsapi.GoogleMapsV2Response> getMasjidNearme(
            @retrofit2.http.Query("type") String type, @retrofit2.http.Query("location") String location,
            @retrofit2.http.Query("radius") int radius);
    // Profile, settings, cards and help
    @GET("getUserInfo/{msisdn}")
    Call<com.elrador.onlinebris.api.models.user.UserInfoResponse> getUserInfo(@Path("msisdn") String msisdn);

    @retrofit2.http.Multipart
    @POST("setUserInfo")
    Call<BasicResponseArr> setUserInfo(@retrofit2.http.Part("userId") okhttp3.RequestBody userId,
                                       @retrofit2.http.Part("name") okhttp3.RequestBody name,
                                       @retrofit2.http.Part("email") okhttp3.RequestBody email,
                                       @retrofit2.http.Part okhttp3.MultipartBody.Part photo);

    /**
     * setUserName changes the name through a JSON body, unlike the multipart setUserInfo.
     */
    @POST("setUserName")
    Call<BasicResponseArr> setUserName(@Body com.elrador.onlinebris.api.models.user.UserProfileRequest request);

    @POST("sendEmailVerification")
    Call<BasicResponseObj> sendEmailVerification(@Body com.elrador.onlinebris.api.models.user.EmailVerificationRequest request);

    /**
     * cardList fetches through POST, so its request object travels as a JSON body.
     */
    @POST("cardList")
    Call<BasicResponseArr> cardList(@Body com.elrador.onlinebris.api.models.user.CardListRequest request);

    /**
     * The card calls reply with BankingBasicResponse, while cardList parses as BasicResponseArr.
     */
    @POST("cardBlockir")
    Call<BankingBasicResponse> cardBlockir(@Body com.elrador.onlinebris.api.models.user.CardBlockirRequest request);

    @POST("cardChangePin")
    Call<BankingBasicResponse> cardChangePin(@Body com.elrador.onlinebris.api.models.user.CardChangePinRequest request);

    @GET("getFaq")
    Call<BasicResponseArr> getFaq();
    // The command engine (BankingTransferManager): its scheduled paths, served with the scheduled transactions
    @POST("inquiryTRFA")
    Call<BankingBasicResponse> inquiryTRFA(@Body TrfATerjadwalRequest request);

    /**
     * createAutoTrf and createAutoPayment share the reply type of inquiryTRFA, but each takes its
     * own request class.
     */
    @POST("createAutoTrf")
    Call<BankingBasicResponse> createAutoTrf(@Body BankingAutoTrfRequest request);

    @POST("createAutoPayment")
    Call<BankingBasicResponse> createAutoPayment(@Body BankingAutoPaymentRequest request);
    // Deposits, portfolio, e-statements and e-SBSN
    @GET("inqueryParams")
    Call<BasicResponseObj> inqueryParams();

    @POST("inqueryNisbah")
    Call<BasicResponseObj> inqueryNisbah(@Body com.elrador.onlinebris.api.models.investment.DepositoNisbahRequest request);

    @POST("openDeposito")
    Call<BasicResponseObj> openDeposito(@Body com.elrador.onlinebris.api.models.investment.DepositoOpenRequest request);

    @POST("showDeposito")
    Call<BasicResponseArr> showDeposito(@Body com.elrador.onlinebris.api.models.investment.DepositoShowRequest request);

    /**
     * The three values go in the query string of a GET, e.g. "1", "2" and "3" give
     * detailDeposito?trx_id=1&mm_reff=2&bilyet_no=3; a null one is dropped, not sent empty.
     */
    @GET("detailDeposito")
    Call<BasicResponseObj> detailDeposito(@retrofit2.http.Query("trx_id") String trxId,
                                          @retrofit2.http.Query("mm_reff") String mmReff,
                                          @retrofit2.http.Query("bilyet_no") String bilyetNo);

    @POST("disbursement")
    Call<BasicResponseArr> disbursement(@Body com.elrador.onlinebris.api.models.investment.DepositoDisburseRequest request);

    /**
     * A ResponseBody reply skips the Gson converter: the caller gets the raw bytes and must close
     * the body after reading it.
     */
    @POST("setPortofolioraw")
    Call<okhttp3.ResponseBody> setPortofolioraw(@Body com.elrador.onlinebris.api.models.banking.BankingPortofolioRequest request);

    /**
     * The request class here lives in the views package; Gson sends its fields like any other
     * body.
     */
    @POST("getEstatements")
    Call<BankingBasicResponse> getEstatements(@Body com.elrador.onlinebris.views.portofolio.EstatementRequest request);
    // Dashboard; inquiryMerchantQris and getEsbsnUrl are named by its screens
    @GET("getPromo/{type}")
    Call<com.elrador.onlinebris.api.models.banking.BankingPromoResponse> getPromo(@Path("type") String type);

    @POST("inquiryMerchantQris")
    Call<BankingBasicResponse> inquiryMerchantQris(@Body com.elrador.onlinebris.api.models.InquiryMerchantOttopayRequest request);

    @POST("getEsbsnUrl")
    Call<BasicResponseObj> getEsbsnUrl(@Body com.elrador.onlinebris.api.models.investment.SbsnRequest request);
    // QR payment: paying a merchant by QRIS and the merchants that accept it
    @POST("paymentMerchantQris")
    Call<BankingBasicResponse> paymentMerchantQris(@Body com.elrador.onlinebris.api.models.brispay.PaymentMerchantOttopayRequest request);

    /**
     * checkStatusQris posts a DetailRow, so every field Gson serializes in that class reaches the
     * server.
     */
    @POST("checkStatusQris")
    Call<BankingBasicResponse> checkStatusQris(@Body com.elrador.onlinebris.views.brispay.DetailRow request);

    @POST("listMerchant")
    Call<com.elrador.onlinebris.api.models.brispay.ListMerchantResponse> listMerchant(@Body com.elrador.onlinebris.api.models.brispay.ListMerchantRequest request);
    // Bills, state revenue (MPN), the Hajj settlement
    @GET("getPaymentProductById/{id}")
    Call<BasicResponseArr> getPaymentProductById(@Path("id") String id);

    @GET("getInstitutionList/{type}")
    Call<BasicResponseArr> getInstitutionList(@Path("type") String type);

    /**
     * inqueryMPN and reInqueryMPN take the same request and reply classes and differ only in path.
     */
    @POST("inqueryMPN")
    Call<BankingBasicResponse> inqueryMPN(@Body com.elrador.onlinebris.api.models.payment.MPNInqueryRequest request);

    @POST("reInqueryMPN")
    Call<BankingBasicResponse> reInqueryMPN(@Body com.elrador.onlinebris.api.models.payment.MPNInqueryRequest request);

    @POST("paymentMPN")
    Call<BankingBasicResponse> paymentMPN(@Body com.elrador.onlinebris.api.models.payment.MPNPaymentRequest request);

    @GET("historyMPN/{msisdn}")
    Call<BasicResponseArr> historyMPN(@Path("msisdn") String msisdn);

    /**
     * The Hajj inquiry and payment use separate request classes but the same reply type.
     */
    @POST("inquiryHaji")
    Call<BankingBasicResponse> inquiryHaji(@Body com.elrador.onlinebris.api.models.payment.HajiInquiryRequest request);

    @POST("paymentHaji")
    Call<BankingBasicResponse> paymentHaji(@Body com.elrador.onlinebris.api.models.payment.HajiPaymentRequest request);
    // BRIZZI card
    @GET("getBrizziCredentials")
    Call<BasicResponseObj> getBrizziCredentials();

    /**
     * The transaction id is a path segment, percent-encoded like every other.
     */
    @GET("reversalTopupBrizzi/{trxId}")
    Call<BasicResponseObj> reversalTopupBrizzi(@Path("trxId") String trxId);
    // Flights: airports, vendors, holidays, availability, booking, payment, ticket, history
    @GET("getTravelAirports")
    Call<com.elrador.onlinebris.views.travels.flight.model.AirportListResponse> getTravelAirports();

    @GET("getTravelAirlineVendor")
    Call<BasicResponseArr> getTravelAirlineVendor();

    @GET("getTravelHolidayCalendar")
    Call<BasicResponseArr> getTravelHolidayCalendar();

    /**
     * The flight calls mix reply classes: some parse into flight model types, others into the
     * shared BasicResponseArr or BasicResponseObj.
     */
    @POST("getAvailabilityFlights")
    Call<com.elrador.onlinebris.views.travels.flight.result.schedule.FlightRouteResponse> getAvailabilityFlights(@Body com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSummary request);

    @GET("getCountries")
    Call<com.elrador.onlinebris.views.travels.flight.model.ResultListResponse> getCountries();

    @POST("bookingConfirm")
    Call<com.elrador.onlinebris.views.travels.flight.model.BookingResponse> bookingConfirm(@Body com.elrador.onlinebris.views.travels.flight.model.BookingConfirmRequest request);

    @POST("bookingProcess")
    Call<BasicResponseArr> bookingProcess(@Body com.elrador.onlinebris.views.travels.flight.result.booking.BookingRequest request);

    @POST("bookingTransfer")
    Call<BasicResponseObj> bookingTransfer(@Body com.elrador.onlinebris.views.travels.flight.model.FlightDetailsRequest request);

    @POST("bookingPayment")
    Call<BasicResponseArr> bookingPayment(@Body com.elrador.onlinebris.views.travels.flight.model.SearchParams request);

    @POST("bookingTicketing")
    Call<com.elrador.onlinebris.views.travels.flight.model.TicketStatusResponse> bookingTicketing(@Body com.elrador.onlinebris.views.travels.flight.model.TicketId request);

    /**
     * phone is a query parameter; a null phone drops it, sending the bare path with no query.
     */
    @GET("getBookingHistory")
    Call<com.elrador.onlinebris.views.travels.flight.model.TransactionListResponse> getBookingHistory(@retrofit2.http.Query("phone") String phone);

    @GET("getBookingHistoryDetail2")
    Call<BasicResponseArr> getBookingHistoryDetail2(@retrofit2.http.Query("id_trx") String idTrx);

    // Scheduled transfers and payments
    @POST("getAutoTrf")
    Call<BasicResponseArr> getAutoTrf(@Body com.elrador.onlinebris.api.models.autotransaction.BankingGetTrfTerjadwal request);

    /**
     * getAutoTrf and getAutoPayment post the same BankingGetTrfTerjadwal class, and both parse as
     * BasicResponseArr.
     */
    @POST("getAutoPayment")
    Call<BasicResponseArr> getAutoPayment(@Body com.elrador.onlinebris.api.models.autotransaction.BankingGetTrfTerjadwal request);

    /**
     * Deletion is a GET with the id in the path, so a null id fails the call rather than deleting
     * anything.
     */
    @GET("delAutoTrf/{id}")
    Call<BankingBasicResponse> delAutoTrf(@Path("id") String id);

    @GET("delAutoPayment/{id}")
    Call<BankingBasicResponse> delAutoPayment(@Path("id") String id);

}
