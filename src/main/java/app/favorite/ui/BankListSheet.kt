/*
 * Shows a searchable bank list in a bottom sheet. onCreateView applies the title and hint set
 * earlier through setTitle and setHint. It registers the sheet as a TextWatcher on the search
 * field and starts an async request for the bank list. On success the response data goes into
 * banks and showBankList builds a SupportBankAdapter. Each later keystroke is passed to that
 * adapter's filter. Any failure hides the progress bar and shows a short toast when a context is
 * still available.
 */
package app.favorite.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SupportBankAdapter
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.models.support.SupportBankResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BankListSheet(
    private val listener: SupportBankAdapter.OnBankSelectedListener
): BottomSheetDialogFragment(), TextWatcher {

    private var progressBar: ProgressBar? = null
    private var bankRecycler: RecyclerView? = null
    private var adapter: SupportBankAdapter? = null

    private var title = ""
    private var hint = ""
    /**
     * Starts empty and is replaced in full by the response data; no adapter exists until then.
     */
    private var banks: List<SupportBankResponse.DataBankList> = ArrayList()

    /**
     * Each view creation sends a new request; the callback runs later and reaches the views only
     * through their nullable fields.
     */
    private fun loadBankList() {
        val api = ApiClient(context).apiInterface
        api.getBankList().enqueue(object :
            Callback<SupportBankResponse?> {
            override fun onResponse(
                call: Call<SupportBankResponse?>,
                response: Response<SupportBankResponse?>
            ) {
                // On a non-success response the progress bar is hidden and a message is shown.
                if (response.isSuccessful) {
                    progressBar?.visibility = View.GONE
                    try {
                        // An empty body makes the !! throw; the catch below turns that into the
                        // same load error as a non-success status.
                        val result = response.body()!!
                        banks = result.data
                        showBankList()
                    } catch (e: Exception) { e.printStackTrace(); showLoadError() }
                } else {
                    showLoadError()
                }
            }

            override fun onFailure(call: Call<SupportBankResponse?>,
                                   t: Throwable
            ) {
                progressBar?.visibility = View.GONE
                t.printStackTrace()
                // No message is shown once the fragment is detached and context is null.
                context?.let {
                    Toast.makeText(
                        it, it.getString(R.string.failed_to_load),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Hides the progress bar before the context check, so the spinner is cleared even after the
     * fragment has detached.
     */
    private fun showLoadError() {
        progressBar?.visibility = View.GONE
        val ctx = context ?: return
        Toast.makeText(ctx, ctx.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces any earlier adapter. Text typed into the search field before this runs was not
     * filtered, because onTextChanged found no adapter.
     */
    fun showBankList() {
        adapter = SupportBankAdapter(banks, listener)
        bankRecycler?.layoutManager = LinearLayoutManager(context)
        bankRecycler?.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_bank_list, null)
        val mTitle = view.findViewById<View>(R.id.bss_title) as TextView
        val mHint = view.findViewById<View>(R.id.bss_search_query) as EditText
        bankRecycler = view.findViewById<View>(R.id.bss_rv) as RecyclerView
        progressBar = view.findViewById(R.id.pb_bank_list)

        mTitle.text = title
        mHint.hint = hint
        // Of the three TextWatcher methods, only onTextChanged acts.
        mHint.addTextChangedListener(this)
        // Called after the views are looked up, so the callback can update progressBar and
        // bankRecycler.
        loadBankList()

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * Read only in onCreateView, so it must be set before the sheet is shown.
     */
    fun setHint(query: String) {
        hint = query
    }

    /**
     * Same rule as setHint: set it before the view is created.
     */
    fun setTitle(text: String) {
        title = text
    }

    // Opens the sheet in its collapsed state.
    private object BSE: DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val bsd = dialog as BottomSheetDialog
            val bs = bsd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bs!!)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BSE)
        return dialog
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Does nothing until the list has loaded. Android's Filter filters on a worker thread and
        // posts results back on the main thread.
        adapter?.filter?.filter(s)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
