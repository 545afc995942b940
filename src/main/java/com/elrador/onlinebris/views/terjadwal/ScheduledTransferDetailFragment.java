/*
 * Shows the details of one scheduled transfer: onCreateView inflates the layout, copies the string
 * arguments into fields and looks up the value TextViews, then calls setupHeader and
 * populateDetails in that order. populateDetails needs rootView, the fields and the views set
 * first, and it turns the raw values into display text. It formats the nominal as rupiah, rewrites
 * yyyy-MM-dd dates with the month spelled out, and replaces the type and status codes with labels.
 * It also builds a frequency sentence from sched_type and sched_value. The fields are shared state
 * that populateDetails overwrites in place with those labels.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrador.onlinebris.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduledTransferDetailFragment extends Fragment {

    /**
     * Inflated in onCreateView; setupHeader and populateDetails find their views inside it, so
     * both must run after inflation.
     */
    private View rootView;
    private TextView schedLabelView, typeTrxView, sourceAccountView, destAccountView, bankCodeNameView, schedNominalView, firstDateView, lastDateView, lastStatusView, frequencyView, lastPeriodeView;
    /**
     * Filled from the arguments Bundle; typeTrx, lastStatus, schedType and schedValue are then
     * replaced by display labels, so populateDetails expects raw codes and is called once from
     * onCreateView.
     */
    private String title = null, schedLabel = null, typeTrx = null, sourceAccount = "", destAccount = null, bankCodeName = null, schedNominal = null, lastStatus = null, firstDate = null, lastDate = null, schedType = null, schedValue = null, lastPeriode = null;

    /**
     * Public no-argument constructor the Fragment framework needs to recreate the fragment; all
     * data arrives through getArguments().
     */
    public ScheduledTransferDetailFragment() {
    }

    /**
     * Sets the header to "Detail " plus the title argument and makes the close button trigger the
     * host activity's back handling.
     */
    private void setupHeader() {
        ImageView btnClose = rootView.findViewById(R.id.btn_close);
        TextView tvHeaderTitle = rootView.findViewById(R.id.tv_page_title);

        tvHeaderTitle.setText("Detail " + title);

        btnClose.setOnClickListener(view -> getActivity().onBackPressed());

    }
    /**
     * Converts the stored codes and raw strings into display text and writes all eleven value
     * views at the end.
     */
    private void populateDetails() {
        String formattedFirstDate = "";
        String formattedLastDate = "";
        String formattedPeriode = "";

        String originalFirstDate = firstDate;
        String originalLastDate = lastDate;
        String originalPeriode = lastPeriode;

        DecimalFormat formatter = null;
        String aFormattedString = null;
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // when sched_nominal is missing, so the argument must hold a plain number.
        Double value = Double.valueOf(schedNominal);
        // Keeps the default locale's currency pattern but swaps the symbols, so 1500000 groups as
        // 1.500.000 with a comma before any decimals and the symbol "Rp. ".
        formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("Rp. ");
        symbols.setMonetaryDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);
        aFormattedString = formatter.format(value);

        // Input must be yyyy-MM-dd; output spells the month name out in the default locale, as in
        // day, full month, four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd MMMM yyyy");
        // All three dates are parsed before any is formatted, so one unparseable date leaves all
        // three formatted strings empty.
        try {
            Date dateFirstDate = dateFormat.parse(originalFirstDate);
            Date dateLastDate = dateFormat.parse(originalLastDate);
            Date datePeriod = dateFormat.parse(originalPeriode);

            formattedFirstDate = dateFormatOutput.format(dateFirstDate);
            formattedLastDate = dateFormatOutput.format(dateLastDate);
            formattedPeriode = dateFormatOutput.format(datePeriod);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the exact code "1" gets the same-bank label; every other value, including an empty
        // one, is shown as an interbank transfer.
        typeTrx = (typeTrx.equals("1")) ? "Transfer Sesama Contohbank" : "Transfer Antar Bank";

        // "0" maps to Pending and "1" to Success; any other code falls through to Failed.
        lastStatus = lastStatus.equalsIgnoreCase("0") ? "Pending" :
                     lastStatus.equalsIgnoreCase("1") ? "Success" : "Failed";


        // "00" is a one-time run, "01" every N days, "02" a weekday each week and "03" a day of
        // the month; any other code is shown unchanged.
        if(schedType.equalsIgnoreCase("00")){
            schedType = "Sekali Proses";
        }else if(schedType.equalsIgnoreCase("01")){
            int n = Integer.parseInt(schedValue);

            // Drops the first character of values below 10, so "07" becomes "7" in "Rutin Setiap 7
            // Hari".
            if(n < 10){
                schedValue = schedValue.substring(1);
            }

            schedType = "Rutin Setiap " + schedValue + " Hari";

        }else if (schedType.equalsIgnoreCase("02")){
            // English three-letter day names become Indonesian ones; anything unmatched, "Sun"
            // included, ends as Minggu.
            schedValue = schedValue.equalsIgnoreCase("Mon") ? "Senin" :
                         schedValue.equalsIgnoreCase("Tue") ? "Selasa" :
                         schedValue.equalsIgnoreCase("Wed") ? "Rabu" :
                         schedValue.equalsIgnoreCase("Thu") ? "Kamis" :
                         schedValue.equalsIgnoreCase("Fri") ? "Jumat" :
                         schedValue.equalsIgnoreCase("Sat") ? "Sabtu" : "Minggu";
            schedType = "Rutin Setiap Hari " + schedValue;

        }else if (schedType.equalsIgnoreCase("03")){

            // "99" takes the day from the third dash-separated part of lastPeriode, so a period
            // ending in -28 yields "28".
            if(schedValue.equalsIgnoreCase("99")){
                schedValue = lastPeriode.split("-")[2];
            }

            // Same leading-zero strip as the daily case: "05" becomes "5" in "Rutin Setiap Tanggal
            // 5 Per Bulan".
            int n = Integer.parseInt(schedValue);

            if(n < 10){
                schedValue = schedValue.substring(1);
            }

            schedType = "Rutin Setiap Tanggal " + schedValue + " Per Bulan";

        }

        // Dates show as empty text when parsing failed above; frequencyView gets the sentence
        // built from schedType.
        schedLabelView.setText(schedLabel);
        typeTrxView.setText(typeTrx);
        sourceAccountView.setText(sourceAccount);
        destAccountView.setText(destAccount);
        bankCodeNameView.setText(bankCodeName);
        schedNominalView.setText(aFormattedString);
        firstDateView.setText(formattedFirstDate);
        lastDateView.setText(formattedLastDate);
        lastStatusView.setText(lastStatus);
        frequencyView.setText(schedType);
        lastPeriodeView.setText(formattedPeriode);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_detail_autotrf, container, false);

        // getArguments() must be non-null; a missing key yields null, and populateDetails calls
        // methods on type_trx, last_status, sched_type and the dates' parse, so those keys must be
        // present.
        title=getArguments().getString("title");
        schedLabel=getArguments().getString("sched_label");
        typeTrx=getArguments().getString("type_trx");
        sourceAccount=getArguments().getString("source_account");
        String sourceAccName=getArguments().getString("source_acc_name");
        destAccount=getArguments().getString("dest_account");
        String destAccName=getArguments().getString("dest_acc_name");
        bankCodeName=getArguments().getString("bank_code_name");
        schedNominal=getArguments().getString("sched_nominal");
        lastStatus=getArguments().getString("last_status");
        firstDate=getArguments().getString("first_date");
        lastDate=getArguments().getString("last_date");
        schedType=getArguments().getString("sched_type");
        schedValue=getArguments().getString("sched_value");
        lastPeriode=getArguments().getString("last_periode");

        schedLabelView = (TextView )rootView.findViewById(R.id.tv_sched_label);
        TextView titleSchedLabel = (TextView )rootView.findViewById(R.id.tv_title_sched_label);
        typeTrxView = (TextView )rootView.findViewById(R.id.tv_type_trx);
        TextView titleTypeTrx = (TextView )rootView.findViewById(R.id.tv_title_type_trx);
        sourceAccountView = (TextView )rootView.findViewById(R.id.tv_source_account);
        TextView titleSourceAccount = (TextView )rootView.findViewById(R.id.tv_title_source_account);
        destAccountView = (TextView )rootView.findViewById(R.id.tv_dest_account);
        TextView titleDestAccount = (TextView )rootView.findViewById(R.id.tv_title_dest_account);
        bankCodeNameView = (TextView )rootView.findViewById(R.id.tv_bank_code_name);
        TextView titleBankCodeName = (TextView )rootView.findViewById(R.id.tv_title_bank_code_name);
        schedNominalView = (TextView )rootView.findViewById(R.id.tv_sched_nominal);
        TextView titleSchedNominal = (TextView )rootView.findViewById(R.id.tv_title_sched_nominal);
        firstDateView = (TextView )rootView.findViewById(R.id.tv_first_date);
        TextView titleFirstDate = (TextView )rootView.findViewById(R.id.tv_title_first_date);
        lastDateView = (TextView )rootView.findViewById(R.id.tv_last_date);
        TextView titleLastDate = (TextView )rootView.findViewById(R.id.tv_title_last_date);
        lastStatusView = (TextView )rootView.findViewById(R.id.tv_last_status);
        TextView titleLastStatus = (TextView )rootView.findViewById(R.id.tv_title_last_status);
        frequencyView = rootView.findViewById(R.id.tv_frekuensi);
        TextView titleFrequency = rootView.findViewById(R.id.tv_title_frekuensi);
        lastPeriodeView = (TextView )rootView.findViewById(R.id.tv_last_periode);
        TextView titleLastPeriode = (TextView )rootView.findViewById(R.id.tv_title_last_periode);

        // Header and details run only after every view field above is bound, otherwise
        // populateDetails would write to null views.
        setupHeader();
        populateDetails();

        return rootView;

    }

}
