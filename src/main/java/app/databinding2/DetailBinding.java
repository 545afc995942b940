/*
 * Declares the binding for a transaction detail screen. Its constructor receives twenty-six views
 * from the inflated layout and exposes eleven of them as public final fields: the biller name,
 * invoice number, item, note, total, date and message texts, a menu button, the coordinator layout
 * and a divider. Screen code reads and writes these views directly, because no bound variables are
 * declared that would update them.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DetailBinding  extends ViewDataBinding {

    public final TextView tvBillerName;
    public final Button btnMenuTransactionDetail;
    public final TextView tvDetailDateTransactionDetail;
    public final TextView tvDetailMessageTransactionDetail;
    public final TextView tvInvoiceNumber;
    public final TextView tvItemDetail;
    public final TextView tvNote;
    public final CoordinatorLayout coordinatorListTransaction;
    public final TextView tvNoteDetail;
    public final TextView tvTotalBillDetail;
    public final View viewDivider;

    /**
     * The argument order is positional. A caller that passes views in a different order fills the
     * wrong fields, and because most parameters share the TextView type, the compiler will not
     * catch a swap.
     */
    protected DetailBinding(Object bindingComponent, View root, int localFieldCount
        , TextView tvBillerName
        , Button btnMenuTransactionDetail
        , TextView tvDetailDateTransactionDetail
        , TextView tvDetailMessageTransactionDetail
        , TextView tvInvoiceNumber
        , TextView tvItemDetail
        , TextView tvNote
        , FrameLayout contentDetailTransaction
        , CoordinatorLayout coordinatorListTransaction
        , TextView tvNoteDetail
        , ScrollView scrollView
        , ConstraintLayout layoutStruk
        , ImageView logoBrisStrukTransactionDetail
        , TextView tvTitleFooter
        , TextView tvTotalBill
        , TextView tvLabelBiller
        , TextView tvLabelInvoice
        , TextView tvLabelItem
        , TextView tvLabelNote
        , TextView tvLabelTotal
        , TextView tvLabelDate
        , TextView tvTotalBillDetail
        , View lyDivider1
        , View lyDivider2
        , View viewDivider
        , View viewFooterDivider
    ) {
        // localFieldCount is passed through to the base class, which uses it to size its tracking
        // of observable fields.
        super(bindingComponent, root, localFieldCount);
        this.tvBillerName = tvBillerName;
        this.btnMenuTransactionDetail = btnMenuTransactionDetail;
        this.tvDetailDateTransactionDetail = tvDetailDateTransactionDetail;
        this.tvDetailMessageTransactionDetail = tvDetailMessageTransactionDetail;
        this.tvInvoiceNumber = tvInvoiceNumber;
        this.tvItemDetail = tvItemDetail;
        this.tvNote = tvNote;
        this.coordinatorListTransaction = coordinatorListTransaction;
        this.tvNoteDetail = tvNoteDetail;
        this.tvTotalBillDetail = tvTotalBillDetail;
        this.viewDivider = viewDivider;
    }
}
