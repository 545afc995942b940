/*
 * Shows the signed-in user's flight bookings as the second page of the travel pager, and opens a
 * follow-up screen for a tapped booking. The list is fetched by the user's phone number. A fetch
 * starts from onCreateView when the page is already current, or from setMenuVisibility once the
 * view exists; a non-null failureLayout is the sign that the view exists. A tap fetches the
 * booking's details by its encrypted transaction id. It then routes by the row's status text to
 * the payment screen, the voucher screen or a detail dialog. The bookings field is also read by
 * the failure callback to decide whether to show the error view.
 */
package com.elrador.onlinebris.views.travels.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.views.travels.flight.flight_info.FlightDetailDialog;
import com.elrador.onlinebris.views.travels.flight.flight_info.FlightVoucherActivity;
import com.elrador.onlinebris.views.travels.flight.flight_payment.FlightPaymentActivity;
import com.elrador.onlinebris.views.travels.flight.model.TransactionListResponse;
import com.elrador.onlinebris.views.travels.flight.model.TransactionListResponse.Transaction;

import app.data.UserRepository;
import app.account.picker.AppDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingHistoryFragment extends Fragment implements FlightHistoryAdapter.HistoryItemClickListener {

	/**
	 * Starts empty and is replaced by the server list. While it stays empty, a failed load shows
	 * the connection failure view.
	 */
	private List<Transaction> bookings = new ArrayList<>();
	private RecyclerView historyList;
	private LinearLayout failureLayout;
	private FlightHistoryAdapter historyAdapter;
	private RelativeLayout loadingLayout;

	private ApiClient apiClient;

	private void loadBookingHistory() {
		// Any earlier failure view is hidden before the request, so it only reappears if this load
		// also fails with no bookings shown.
		failureLayout.setVisibility(View.GONE);

		String phoneNumber = new UserRepository(getContext()).getUserPhone();
		apiClient.getApi().getBookingHistory(phoneNumber).enqueue(new Callback<TransactionListResponse>() {
			@Override
			public void onFailure(Call<TransactionListResponse> call, Throwable t) {
				// The failure view only shows when nothing has loaded yet, so a failed refresh
				// keeps the current list visible.
				if (bookings.size() == 0) {
					failureLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponse(Call<TransactionListResponse> call, Response<TransactionListResponse> response) {
				if (response.isSuccessful()) {
					try {
						// An empty list, like an unsuccessful response, leaves the previous
						// adapter and list in place. A null body throws here and lands in the
						// catch below.
						if (response.body().getTransactions().size() > 0) {
							for (int i = 0; i < response.body().getTransactions().size(); i++) {
								bookings = response.body().getTransactions();

								// A new adapter and layout manager replace the old ones, so the
								// screen shows the latest list.
								historyAdapter = new FlightHistoryAdapter(getContext(), bookings, BookingHistoryFragment.this);
								historyList.setLayoutManager(new LinearLayoutManager(getContext()));
								historyList.setAdapter(historyAdapter);
								historyAdapter.notifyDataSetChanged();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.travel_fragment_history, container, false);

		loadingLayout = v.findViewById(R.id.progressbar_loading);
		historyList	= v.findViewById(R.id.rv_flight_history);

		apiClient = new ApiClient(getContext(), "API_KEY_PLACEHOLDER");
		failureLayout = v.findViewById(R.id.connection_failure);
		// A page made current before its view existed loads now.
		if (isMenuVisible()) {
			loadBookingHistory();
		}

		return v;
	}

	@Override
	public void onItemClick(int pos, Transaction item, String status) {
		// The loading overlay covers the list until either callback hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		apiClient.getApi().getBookingHistoryDetail2(CommonUtils.encrypt(item.getIdTrx())).enqueue(new Callback<BasicResponseArr>() {
			@Override
			public void onFailure(Call<BasicResponseArr> call, Throwable t) {
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
				loadingLayout.setVisibility(View.GONE);

				if (response.isSuccessful() && !response.body().getData().isEmpty()) {
					Intent intentTarget = null;
					// Status is matched against string resources, so it must equal the resource
					// text exactly. Both payment statuses open FlightPaymentActivity with the
					// first detail element as a string.
					if (status.equals(getString(R.string.status_voucher_lanjut_pembayaran)) || status.equals(getString(R.string.status_voucher_ulangi_pembayaran))) {
						intentTarget = new Intent(getContext(), FlightPaymentActivity.class);
						intentTarget.putExtra("data_payment", response.body().getData().get(0) + "");
					} else if (status.equals(getString(R.string.status_voucher_trx_berhasil_voucher_belum_terbit))) {
						intentTarget = new Intent(getContext(), FlightVoucherActivity.class);

						// The two voucher branches differ only in ticket_status, RETRY here and
						// TICKETED below, and both mark the booking PAID.
						intentTarget.putExtra("ticket_status", "RETRY");
						intentTarget.putExtra("paid_status", "PAID");
						intentTarget.putExtra("contact_name", item.getContactName());
						intentTarget.putExtra("booking_details", response.body().getData().get(0).toString());
					} else if (status.equals(getString(R.string.status_voucher_telah_terbit))) {
						intentTarget = new Intent(getContext(), FlightVoucherActivity.class);

						intentTarget.putExtra("ticket_status", "TICKETED");
						intentTarget.putExtra("paid_status", "PAID");
						intentTarget.putExtra("contact_name", item.getContactName());
						intentTarget.putExtra("booking_details", response.body().getData().get(0).toString());
					} else {
						// Any other status opens a dialog carrying the details, with the status
						// passed as problem_status. The return skips startActivity because no
						// intent was built.
						Bundle args = new Bundle();
						args.putString("booking_details", response.body().getData().get(0).toString());
						args.putString("problem_status", status);

						FlightDetailDialog flightDetail = new FlightDetailDialog();
						flightDetail.setArguments(args);
						flightDetail.setTargetFragment(BookingHistoryFragment.this, 1);
						flightDetail.show(getFragmentManager(), "flight_history");

						return;
					}
					// Only the three intent branches reach this line, so intentTarget is non-null
					// here.
					getContext().startActivity(intentTarget);
				} else {
					// an unsuccessful response carries no parsed body; a list without a booking
					// shows the server's message
					String message = response.body() != null ? response.body().getMessage() : response.message();
					AppDialogs.showInfoDialog(getContext(), message, "Alert!");
				}
			}
		});
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);

		// Reloads on every call with true once the view exists; before that onCreateView loads.
		if (visible && failureLayout != null) {
			loadBookingHistory();
		}
	}
}
