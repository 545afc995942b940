/*
 * Delivers a Retrofit response wrapping a BankingBasicResponse to a listener, either alone or
 * together with a text string.
 */
package app.ui.callback;

import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;

import retrofit2.Response;

public interface BankingCallback {
    void onSuccess(Response<BankingBasicResponse> response);
    void onSuccessWithMessage(Response<BankingBasicResponse> response, String text);
}
