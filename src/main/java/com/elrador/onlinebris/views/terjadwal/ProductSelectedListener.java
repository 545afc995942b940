/*
 * Serves as the electricity product listener. It first runs the inherited hint logic, then shows
 * the frequency section only for one bill product and hides the frequency, option and schedule
 * sections for any other choice or none.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.view.View;
import android.widget.AdapterView;

class ProductSelectedListener extends APaymentGeneral.HintSelectedListener {
    final APaymentGeneral pg;

    ProductSelectedListener(APaymentGeneral p) {
        // HintSelectedListener is a non-static inner class, so its constructor needs the activity
        // as enclosing instance.
        p.super();
        pg = p;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        // The null check covers the placeholder row, which falls into the hiding branch.
        if(pg.productSpinner.getSelectedItem()!=null && pg.productSpinner.getSelectedItem().toString().equalsIgnoreCase("Tagihan PLN")) {
            pg.phoneLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            pg.phoneLayout.setVisibility(View.GONE);
            pg.optionLayout.setVisibility(View.GONE);
            pg.scheduleLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        super.onNothingSelected(parent);
        pg.phoneLayout.setVisibility(View.GONE);
        pg.optionLayout.setVisibility(View.GONE);
        pg.scheduleLayout.setVisibility(View.GONE);
    }
}
