/*
 * Shows the details of one scheduled payment, built from fragment arguments. onCreateView inflates
 * the layout, copies each argument string into a field, looks up the value views, shows the
 * toolbar and then calls formatDetails. formatDetails turns stored codes and database dates into
 * display text and writes them into those views, so it needs the fields and the view references to
 * be set first, and that order in onCreateView must be kept.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrador.onlinebris.R;

import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoPaymentDetailFragment extends Fragment  {

    private View rootView;
    private TextView scheduleLabelView;
    private TextView typeTrxView;
    private TextView sourceAccountView;
    private TextView tagihanNoView;
    private TextView tagihanDescView;
    private TextView lastStatusView;
    private TextView firstDateView;
    private TextView lastDateView;
    private TextView frequencyView;
    private TextView lastPeriodeView;

    private String title = null;
    private String schedLabel = null;
    private String typeTrx = null;
    private String sourceAccount = "";
    private String tagihanNo = null;
    private String tagihanDesc = null;
    private String lastStatus = null;
    private String firstDate = null;
    private String lastDate = null;
    private String schedType = null;
    private String schedValue = null;
    private String lastPeriode = null;

    /**
     * Converts the raw fields in place and then fills the views. It runs once per onCreateView,
     * because a second pass would re-map text that is already converted: lastStatus "Paid" would
     * then become "Failed".
     */
    private void formatDetails()
    {
        // parsing date
        String firstDateStr = firstDate;
        String lastDateStr = lastDate;
        String lastPeriodeStr = lastPeriode;
        String firstDateFormatted, lastDateFormatted, lastPeriodeFormatted;
        // Dates arrive as year-month-day and are shown as a two-digit day, the full month name and
        // a four-digit year; the month name follows the device's default locale.
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat visualFormat = new SimpleDateFormat("dd MMMM yyyy");

        try {
            Date firstDateObj = dbFormat.parse(firstDateStr);
            Date lastDateObj = dbFormat.parse(lastDateStr);
            Date lastPeriodeObj = dbFormat.parse(lastPeriodeStr);

            firstDateFormatted = visualFormat.format(firstDateObj);
            lastDateFormatted = visualFormat.format(lastDateObj);
            lastPeriodeFormatted = visualFormat.format(lastPeriodeObj);
        }
        catch (ParseException e) {
            firstDateFormatted = "";
            lastDateFormatted = "";
            lastPeriodeFormatted = "";
            e.printStackTrace();
        }

        // transform value to display value
        if (typeTrx.equalsIgnoreCase("tag_pln"))
            typeTrx = "Pembayaran PLN";
        else if (typeTrx.equalsIgnoreCase("telepon"))
            typeTrx = "Pembayaran Telepon";
        else if (typeTrx.equalsIgnoreCase("internet"))
            typeTrx = "Pembayaran Internet";
        else if (typeTrx.equalsIgnoreCase("tv"))
            typeTrx = "Pembayaran TV Berbayar";

        // A typeTrx code other than the four above is shown as received. Status "0" shows Pending,
        // "1" shows Paid, and any other value shows Failed.
        lastStatus = lastStatus.equalsIgnoreCase("0") ? "Pending" : lastStatus.equalsIgnoreCase("1") ? "Paid" : "Failed";

        // schedType selects the frequency text; a code other than 00 to 03 is shown as received.
        if (schedType.equalsIgnoreCase("00"))
            schedType = "Sekali Proses";
        else if (schedType.equalsIgnoreCase("01")) {
            // A value below ten loses its first character, on the assumption that it is padded to
            // two digits: "05" becomes "5", while "12" is kept.
            schedValue = Integer.parseInt(schedValue) < 10 ? schedValue.substring(1) : schedValue;
            schedType = "Rutin Setiap "+schedValue+" Hari";
        }
        else if (schedType.equalsIgnoreCase("02")) {
            // Maps English three-letter day names to Indonesian ones; any value that is not Mon to
            // Sat, including Sun, ends up as Minggu.
            schedValue = schedValue.equalsIgnoreCase("Mon") ? "Senin" : schedValue.equalsIgnoreCase("Tue") ? "Selasa" : schedValue.equalsIgnoreCase("Wed") ? "Rabu" : schedValue.equalsIgnoreCase("Thu") ? "Kamis" : schedValue.equalsIgnoreCase("Fri") ? "Jumat" : schedValue.equalsIgnoreCase("Sat") ? "Sabtu" : "Minggu";
            schedType = "Rutin Setiap Hari "+schedValue;
        }
        else if (schedType.equalsIgnoreCase("03")) {
            // Value 99 takes the day from the third hyphen-separated part of lastPeriode instead,
            // and the next line removes its padding, so "07" becomes "7".
            if (schedValue.equalsIgnoreCase("99"))
                schedValue = lastPeriode.split("-")[2];
            schedValue = Integer.parseInt(schedValue) < 10 ? schedValue.substring(1) : schedValue;
            schedType = "Rutin Setiap Tanggal "+schedValue+" Per Bulan";
        }

        // set value to view component
        scheduleLabelView.setText(schedLabel);
        // typeTrx, lastStatus and schedType now hold display text rather than codes.
        typeTrxView.setText(typeTrx);
        sourceAccountView.setText(sourceAccount);
        tagihanNoView.setText(tagihanNo);
        tagihanDescView.setText(tagihanDesc);
        firstDateView.setText(firstDateFormatted);
        lastDateView.setText(lastDateFormatted);
        lastStatusView.setText(lastStatus);
        frequencyView.setText(schedType);
        lastPeriodeView.setText(lastPeriodeFormatted);
    }

    /**
     * Builds the top bar through SnackbarHelper. Back hands off to the hosting activity's back
     * handling, the more action does nothing, and the text is "Detail " followed by the title
     * argument.
     */
    private void showToolbar() {

        SnackbarHelper toolBar = new SnackbarHelper(this.getContext(), new ToolbarActions() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        toolBar.showMessageAt("Detail "+title, rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_detail_autopayment, container, false);

        // Arguments must be set before the fragment is shown. typeTrx, lastStatus, schedType and
        // schedValue must be present, since formatDetails calls methods on them.
        title = this.getArguments().getString("title");
        schedLabel = this.getArguments().getString("sched_label");
        typeTrx = this.getArguments().getString("type_trx");
        sourceAccount = this.getArguments().getString("source_account");
        String sourceAccountName = this.getArguments().getString("source_acc_name");
        tagihanNo = this.getArguments().getString("tagihan_no");
        tagihanDesc = this.getArguments().getString("tagihan_desc");
        lastStatus = this.getArguments().getString("last_status");
        firstDate = this.getArguments().getString("first_date");
        lastDate = this.getArguments().getString("last_date");
        schedType = this.getArguments().getString("sched_type");
        schedValue = this.getArguments().getString("sched_value");
        lastPeriode = this.getArguments().getString("last_periode");

        scheduleLabelView = rootView.findViewById(R.ViewIds.tv_sched_label);
        TextView titleSchedLabelView = rootView.findViewById(R.ViewIds.tv_title_sched_label);
        typeTrxView = rootView.findViewById(R.ViewIds.tv_type_trx);
        TextView titleTypeTrxView = rootView.findViewById(R.ViewIds.tv_title_type_trx);
        sourceAccountView = rootView.findViewById(R.ViewIds.tv_source_account);
        TextView titleSourceAccountView = rootView.findViewById(R.ViewIds.tv_title_source_account);
        tagihanNoView = rootView.findViewById(R.ViewIds.tv_tagihan_no);
        TextView titleTagihanNoView = rootView.findViewById(R.ViewIds.tv_title_tagihan_no);
        tagihanDescView = rootView.findViewById(R.ViewIds.tv_tagihan_desc);
        TextView titleTagihanDescView = rootView.findViewById(R.ViewIds.tv_title_tagihan_desc);
        firstDateView = rootView.findViewById(R.ViewIds.tv_first_date);
        TextView titleFirstDateView = rootView.findViewById(R.ViewIds.tv_title_first_date);
        lastDateView = rootView.findViewById(R.ViewIds.tv_last_date);
        TextView titleLastDateView = rootView.findViewById(R.ViewIds.tv_title_last_date);
        lastStatusView = rootView.findViewById(R.ViewIds.tv_last_status);
        TextView titleLastStatusView = rootView.findViewById(R.ViewIds.tv_title_last_status);
        frequencyView = rootView.findViewById(R.ViewIds.tv_frekuensi);
        TextView titleFrequencyView = rootView.findViewById(R.ViewIds.tv_title_frekuensi);
        lastPeriodeView = rootView.findViewById(R.ViewIds.tv_last_periode);
        TextView titleLastPeriodeView = rootView.findViewById(R.ViewIds.tv_title_last_periode);

        showToolbar();
        formatDetails();

        return rootView;
    }
}
