/*
 * Fragment that lists stored transaction history and clears it. Each onResume reloads the entries
 * from HistoryRepository and switches between the list with its delete-all button and an empty
 * state that links to the all-menu screen. Tapping an entry marks it through updateHistoryNote and
 * opens one of two detail sheets, each given this fragment as callback. Delete-all goes through a
 * ConfirmDialogFragment whose answer comes back in onConfirm or onCancel, both of which dismiss
 * the dialog held in deleteAllConfirmDialog.
 */
package com.elrador.onlinebris.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HistoryAdapter
import app.ui.callback.DoneCallback
import app.data.HistoryRepository
import app.databinding2.HistoryBaseBinding
import app.menu.items.MenuItems
import app.favorite.ui.HistoryDetailSheet
import app.favorite.ui.OldHistoryDetailSheet
import app.dialog.ConfirmDialogFragment
import app.dialog.DialogCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.MenuAllActivity
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.database.pojos.History

class FDashboardHistory() : Fragment(), HistoryAdapter.HistoryItemListener, DialogCallback, DoneCallback {

    private lateinit var binding: HistoryBaseBinding

    /**
     * Filled by loadHistoryList; onItemClick indexes it by adapter position, so it must be the
     * same list the adapter was built from.
     */
    private var historyList: List<History>? = null

    private var historyAdapter: HistoryAdapter? = null

    /**
     * Assigned only in showDeleteAllConfirmDialog; onConfirm and onCancel read it, so they rely on
     * that method having run first.
     */
    private lateinit var deleteAllConfirmDialog:ConfirmDialogFragment

    private fun showDeleteAllConfirmDialog() {
        // This fragment is passed as the DialogCallback that receives the yes or no answer.
        deleteAllConfirmDialog = ConfirmDialogFragment(this)
        deleteAllConfirmDialog.setBody(getString(R.string.ask_delete_all_history))
        deleteAllConfirmDialog.setYesText(getString(R.string.button_confirm_yes_1))
        deleteAllConfirmDialog.setNoText(getString(R.string.button_confirm_no_3))
        deleteAllConfirmDialog.setHeader("Perhatian!")
        val manager = activity?.supportFragmentManager
        // The dialog is shown only while the fragment is attached to an activity; otherwise
        // nothing happens.
        if (manager != null)deleteAllConfirmDialog.show(manager, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Not attached to the container here, since the fragment manager adds the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up entries added or removed while another screen was in
        // front.
        loadHistoryList()
    }

    private fun loadHistoryList() {
        historyList = ArrayList<History>()
        // The repository result replaces the list; a null result throws at the size check below
        // and is caught.
        historyList = HistoryRepository.getAllHistory()
        try {
            // With, say, 3 entries the adapter and delete button are set up; with 0 the button is
            // hidden and the empty layout shown.
            if (historyList!!.size > 0) {
                binding.historyList.setHasFixedSize(true)
                binding.historyList.setLayoutManager(LinearLayoutManager(context))
                // A fresh adapter is built on each load, with this fragment as its item listener.
                historyAdapter = HistoryAdapter(historyList!!, this@FDashboardHistory)
                binding.historyList.setAdapter(historyAdapter)
                historyAdapter?.notifyDataSetChanged()

                binding.emptyLayout.visibility = View.GONE
                binding.deleteButton.visibility = View.VISIBLE
                binding.deleteButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showDeleteAllConfirmDialog()
                    }
                })
            } else {
                binding.deleteButton.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
                binding.startButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        // The empty state offers a shortcut to the all-menu screen under
                        // menuIdKey.
                        bundle.putString(MenuItems.menuIdKey, "Semua Menu")
                        ActivityNavigator(context).startActivityWithExtras(MenuAllActivity::class.java, bundle)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(pos: Int) {
        try {
            // The tapped entry's id is passed with note "1"; an out-of-range pos or a null list
            // throws and is only printed.
            HistoryRepository.updateHistoryNote(historyList!![pos].getId(), "1")
            historyAdapter?.notifyDataSetChanged()

            // Entries missing a status or date open OldHistoryDetailSheet; complete ones open
            // HistoryDetailSheet titled with their description.
            if (historyList!![pos].getStatus() == null || historyList!![pos].getDate() == null) {
                showDetailDialog(historyList!![pos])
            } else {
                showHistoryDialog(historyList!![pos], historyList!![pos].getDescription())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when a DoneCallback caller reports completion; it shows a success toast and redraws the
     * adapter.
     */
    override fun onDone() {
        Toast.makeText(context, "Sukses hapus riwayat", Toast.LENGTH_SHORT).show()
        historyAdapter?.notifyDataSetChanged()
    }

    private fun showDetailDialog(history: History) {
        val historyDetailSheet = OldHistoryDetailSheet(this)
        historyDetailSheet.history = history
        val manager = activity?.supportFragmentManager
        if (manager != null)historyDetailSheet.show(manager, "")
    }

    private fun showHistoryDialog(history: History, title: String?) {
        val historyDetailSheet = HistoryDetailSheet(this)
        historyDetailSheet.history = history
        // A null description gives the sheet an empty title.
        historyDetailSheet.title = title ?: ""
        val manager = activity?.supportFragmentManager
        if (manager != null)historyDetailSheet.show(manager, "")
    }

    override fun onConfirm() {
        // The dialog is closed before the delete, on confirm and on cancel alike.
        deleteAllConfirmDialog.dismiss()
        // Removes every stored entry; the toast follows the delete call directly.
        HistoryRepository.deleteAllHistory()
        Toast.makeText(context, "Sukses hapus semua riwayat", Toast.LENGTH_SHORT).show()
        historyAdapter?.notifyDataSetChanged()
    }

    override fun onCancel() {
        deleteAllConfirmDialog.dismiss()
    }
}
