/*
 * Fragment with two cards that each open AutotrxActivity, passing a category code and a menu title
 * in the extras. The transfer card sends "TRF" with the menu_transfer_terjadwal title, and the
 * payment card sends "BAYAR" with the menu_pembayaran_terjadwal title.
 */
package com.elrador.onlinebris.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding2.ScheduledTransferBindingBase
import app.menu.items.MenuItems
import com.elrador.onlinebris.R
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.views.terjadwal.AutotrxActivity

class FDashboardTerjadwal() : Fragment() {

    private lateinit var binding: ScheduledTransferBindingBase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terjadwal, container, false)

        // Listeners are attached as soon as the binding exists, before the root view is handed
        // back to the fragment manager.
        binding.transferCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startAutotrx("TRF", getString(R.string.menu_transfer_terjadwal))
            }
        })
        binding.paymentCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startAutotrx("BAYAR", getString(R.string.menu_pembayaran_terjadwal))
            }
        })
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityNavigator = ActivityNavigator(context)
    }

    private fun startAutotrx(category: String, title: String) {
        // Each call builds a new Bundle, so the two cards never share extras, and the category
        // string is passed exactly as given.
        val b = Bundle()
        b.putString("category", category)
        // The title goes under menuIdKey, the same key the history empty state uses for its menu
        // label.
        b.putString(MenuItems.menuIdKey, title)
        ActivityNavigator(context).startActivityWithExtras(
            AutotrxActivity::class.java,
            b
        )
    }
}
