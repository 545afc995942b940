/*
 * Reacts to frequency choices in APaymentGeneral. For the per-date frequency it loads the day
 * options and shows the option and schedule sections, and for any other choice it hides them with
 * an empty option list. After that it resets the date fields and rebuilds recurrenceOptionSpinner
 * from the new periodDays.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elrador.onlinebris.R;

class FrequencySelectedListener implements AdapterView.OnItemSelectedListener {
    final APaymentGeneral pg;

    FrequencySelectedListener(APaymentGeneral p) {
        super();
        pg = p;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (pg.frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(pg.getString(R.string.frekuensi_pertanggalberapa))) {
            pg.periodDays = pg.getResources().getStringArray(R.array.opsifrekuensi_pertanggalberapa);
            pg.optionLayout.setVisibility(View.VISIBLE);
            pg.scheduleLayout.setVisibility(View.VISIBLE);
            pg.optionLabel.setText("Pilih Tanggal");
        } else {
            pg.periodDays = new String[0];
            pg.optionLayout.setVisibility(View.GONE);
            pg.scheduleLayout.setVisibility(View.GONE);
        }
        // resetDates runs before the option adapter is rebuilt, on every change. With the empty
        // array, recurrenceOptionSpinner ends up with no items.
        pg.resetDates();
        ArrayAdapter<String> opsifrekAdapter = new ArrayAdapter<String>(pg, R.layout.spinner_style, pg.periodDays);
        opsifrekAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        pg.recurrenceOptionSpinner.setAdapter(opsifrekAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        pg.periodDays = new String[0];
    }
}
