/*
 * Handles the server reply that follows a local favorite delete. The fragment's loading dialog is
 * closed whatever the outcome. Success shows a confirmation. A network error or non-2xx reply
 * passes the fragment's saved row to showFailure.
 */
package app.favorite;

import app.account.picker.AppDialogs;

import com.elrador.onlinebris.api.models.BasicResponseArr;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavDeleteCallback implements Callback<BasicResponseArr> {
    final FavTransFragment fragment;

    FavDeleteCallback(FavTransFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BasicResponseArr> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        fragment.showFailure(fragment.lastRemoved, "Gagal hapus favorit. Cek koneksi internet anda");
    }

    @Override
    public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
        fragment.loadingDialog.dismiss();

        if (response.isSuccessful()) {
            AppDialogs.showMessage(fragment.getContext(), "Hapus Data favorit Berhasil");
        } else {
            // Retrofit calls onResponse for any HTTP reply, so error status codes arrive here.
            fragment.showFailure(fragment.lastRemoved, "Gagal hapus favorit");
        }
    }
}
