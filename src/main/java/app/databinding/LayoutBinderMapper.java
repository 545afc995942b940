/*
 * Turns an Android layout resource id and the root view inflated from it into the matching
 * ViewDataBinding subclass, and turns a root-view tag string back into its layout resource id. Two
 * static tables drive this. sLayoutIds maps a resource id to a small local constant that selects a
 * switch branch, and InnerLayoutIdLookup.sKeys maps a tag such as "layout/fragment_user_0" to a
 * resource id. Inside getDataBinder, the view's tag must equal the one string its branch accepts
 * before a binding is built, so each layout has exactly one accepted tag and one binding class.
 * Both tables list the same 21 layouts, and each tag in sKeys equals the string checked in the
 * branch for that layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding2.AccountItemBindingImpl;
import app.databinding2.BankItemBindingImpl;
import app.databinding2.ConfirmTrxAppBarBinding;
import app.databinding2.ConfirmTrxBinding;
import app.databinding2.FavoriteInputBindingImpl;
import app.databinding2.HistoryBinding;
import app.databinding2.HomeBindingImpl;
import app.databinding2.HomeFragmentBindingImpl;
import app.databinding2.InputFieldBindingImpl;
import app.databinding2.MainActivityBinding;
import app.databinding2.ProfileBinding;
import app.databinding2.ReceiptBindingImpl;
import app.databinding2.ReceiptDetailBinding;
import app.databinding2.ReceiptDialogBinding;
import app.databinding2.RegisterFormBindingImpl;
import app.databinding2.ScheduledTransferBinding;
import app.databinding2.SingleRelativeBinding;
import app.databinding2.SplashScreenBindingImpl;
import app.databinding2.TransferBinding;
import app.databinding2.TransferOnusBinding;
import app.databinding2.TrxNewsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data binding framework calls into this mapper. Its methods keep no state apart from the two
 * static tables, which are filled once at class initialization and only read afterwards.
 */
public class LayoutBinderMapper extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 21 with no gaps. 0 is left unused because
   * SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as a layout it does
   * not handle. A new layout needs the next number here, an entry in both static tables and a
   * switch branch.
   */
  final static int LAYOUT_ACTIVITYMAIN = 1;

  final static int LAYOUT_ACTIVITYRECEIPTCONTAINER = 2;

  final static int LAYOUT_ACTIVITYREGISTRATION = 3;

  final static int LAYOUT_ACTIVITYSPLASHSCREEN = 4;

  final static int LAYOUT_BOTTOMSHEETHISTORYDETAILOLD = 5;

  final static int LAYOUT_BOTTOMSHEETHOME = 6;

  final static int LAYOUT_BOTTOMSHEETTRXINQUIRYTRANSFER = 7;

  final static int LAYOUT_BOTTOMSHEETTRXRECEIPT = 8;

  final static int LAYOUT_DIALOGTRANSFERCONFIRM = 9;

  final static int LAYOUT_FTRANSFERINTERBANK = 10;

  final static int LAYOUT_FTRANSFERONUS = 11;

  final static int LAYOUT_FRAGMENTHISTORY = 12;

  final static int LAYOUT_FRAGMENTHOME2 = 13;

  final static int LAYOUT_FRAGMENTTERJADWAL = 14;

  final static int LAYOUT_FRAGMENTUSER = 15;

  final static int LAYOUT_MERGEACCOUNTDEST = 16;

  final static int LAYOUT_MERGEACCOUNTSOURCE = 17;

  final static int LAYOUT_MERGEAMOUNT = 18;

  final static int LAYOUT_MERGEDESTBANK = 19;

  final static int LAYOUT_MERGEMEMO = 20;

  final static int LAYOUT_PROGRESSBARLOADING = 21;

  /**
   * Maps each layout resource id to its local number. The initial capacity 21 equals the number of
   * entries put below.
   */
  private static final SparseIntArray sLayoutIds = new SparseIntArray(21);

  static {
    // Keys are R.layout resource ids assigned by the Android build, so their values are not fixed
    // here; only the mapping to the local numbers above is.
    sLayoutIds.put(com.elrador.onlinebris.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.activity_receipt_container, LAYOUT_ACTIVITYRECEIPTCONTAINER);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.bottom_sheet_history_detail_old, LAYOUT_BOTTOMSHEETHISTORYDETAILOLD);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.bottom_sheet_home, LAYOUT_BOTTOMSHEETHOME);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.bottom_sheet_trx_inquiry_transfer, LAYOUT_BOTTOMSHEETTRXINQUIRYTRANSFER);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.bottom_sheet_trx_receipt, LAYOUT_BOTTOMSHEETTRXRECEIPT);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.dialog_transfer_confirm, LAYOUT_DIALOGTRANSFERCONFIRM);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.f_transfer_interbank, LAYOUT_FTRANSFERINTERBANK);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.f_transfer_onus, LAYOUT_FTRANSFERONUS);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.fragment_home_2, LAYOUT_FRAGMENTHOME2);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.fragment_terjadwal, LAYOUT_FRAGMENTTERJADWAL);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.merge_account_dest, LAYOUT_MERGEACCOUNTDEST);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.merge_account_source, LAYOUT_MERGEACCOUNTSOURCE);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.merge_amount, LAYOUT_MERGEAMOUNT);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.merge_dest_bank, LAYOUT_MERGEDESTBANK);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.merge_memo, LAYOUT_MERGEMEMO);
    sLayoutIds.put(com.elrador.onlinebris.R.layout.progressbar_loading, LAYOUT_PROGRESSBARLOADING);
  }

  /**
   * Builds the binding for one inflated root view. An unknown layoutId yields null, while a known
   * layout with a missing or wrong tag throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that was never put into sLayoutIds comes back as 0, so the check below sends
    // it straight to the final return null.
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts may carry no tag at all.
      final Object tag = view.getTag();
      // A null tag ends here with a RuntimeException, before any branch compares it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string and builds that case's binding from the
      // same component and view. Any other tag throws IllegalArgumentException naming the layout
      // and the tag received. For example, the id of activity_receipt_container maps to 2, the tag
      // must be "layout/activity_receipt_container_0", and the result is a ReceiptDialogBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Calling equals on the literal accepts a tag of any type without a cast. A non-String
          // tag simply fails the comparison and reaches the throw.
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIPTCONTAINER: {
          if("layout/activity_receipt_container_0".equals(tag)) {
            return new ReceiptDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_receipt_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTRATION: {
          if("layout/activity_registration_0".equals(tag)) {
            return new RegisterFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if("layout/activity_splash_screen_0".equals(tag)) {
            return new SplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETHISTORYDETAILOLD: {
          if("layout/bottom_sheet_history_detail_old_0".equals(tag)) {
            return new ReceiptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_history_detail_old is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETHOME: {
          if("layout/bottom_sheet_home_0".equals(tag)) {
            return new HomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_home is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETTRXINQUIRYTRANSFER: {
          if("layout/bottom_sheet_trx_inquiry_transfer_0".equals(tag)) {
            return new ConfirmTrxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_trx_inquiry_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETTRXRECEIPT: {
          if("layout/bottom_sheet_trx_receipt_0".equals(tag)) {
            return new ReceiptDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_trx_receipt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTRANSFERCONFIRM: {
          if("layout/dialog_transfer_confirm_0".equals(tag)) {
            return new ConfirmTrxAppBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_transfer_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FTRANSFERINTERBANK: {
          if("layout/f_transfer_interbank_0".equals(tag)) {
            return new TransferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for f_transfer_interbank is invalid. Received: " + tag);
        }
        case  LAYOUT_FTRANSFERONUS: {
          if("layout/f_transfer_onus_0".equals(tag)) {
            return new TransferOnusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for f_transfer_onus is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if("layout/fragment_history_0".equals(tag)) {
            return new HistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME2: {
          if("layout/fragment_home_2_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERJADWAL: {
          if("layout/fragment_terjadwal_0".equals(tag)) {
            return new ScheduledTransferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terjadwal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if("layout/fragment_user_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEACCOUNTDEST: {
          if("layout/merge_account_dest_0".equals(tag)) {
            return new FavoriteInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_account_dest is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEACCOUNTSOURCE: {
          if("layout/merge_account_source_0".equals(tag)) {
            return new AccountItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_account_source is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEAMOUNT: {
          if("layout/merge_amount_0".equals(tag)) {
            return new InputFieldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEDESTBANK: {
          if("layout/merge_dest_bank_0".equals(tag)) {
            return new BankItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_dest_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEMEMO: {
          if("layout/merge_memo_0".equals(tag)) {
            return new TrxNewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_memo is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSBARLOADING: {
          if("layout/progressbar_loading_0".equals(tag)) {
            return new SingleRelativeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progressbar_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layouts. Every positive local number has a case, and every case
    // either returns or throws.
    return null;
  }

  /**
   * Overload for layouts whose root is a set of views rather than one view. A null or empty array
   * returns null at once. Otherwise the first view's tag is checked only when the layout is known,
   * and null is returned in every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view overload: a known layout whose first view has no tag is
        // rejected.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to the layout resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the lookup table.
    if (tag == null) {
      return 0;
    }
    // This is the only read of sKeys, so the nested class and its table are built on the first
    // non-null lookup. A tag that is not listed, such as "layout/fragment_user_1", gives null
    // here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag becomes 0, the same value returned for a null tag, so callers cannot tell the
    // two apart. A known tag is unboxed to its resource id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists other mappers to be used alongside this one. Here the list holds exactly one, the mapper
   * from the androidx data binding base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-id table in its own class so that Java builds it only when getLayoutId first
   * reads sKeys, not when LayoutBinderMapper itself is loaded.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is "layout/" plus the layout name plus "_0", and each value is that layout's
     * resource id. These are the same ids used as keys of sLayoutIds, and the capacity 21 matches
     * the entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(21);

    static {
      sKeys.put("layout/activity_main_0", com.elrador.onlinebris.R.layout.activity_main);
      sKeys.put("layout/activity_receipt_container_0", com.elrador.onlinebris.R.layout.activity_receipt_container);
      sKeys.put("layout/activity_registration_0", com.elrador.onlinebris.R.layout.activity_registration);
      sKeys.put("layout/activity_splash_screen_0", com.elrador.onlinebris.R.layout.activity_splash_screen);
      sKeys.put("layout/bottom_sheet_history_detail_old_0", com.elrador.onlinebris.R.layout.bottom_sheet_history_detail_old);
      sKeys.put("layout/bottom_sheet_home_0", com.elrador.onlinebris.R.layout.bottom_sheet_home);
      sKeys.put("layout/bottom_sheet_trx_inquiry_transfer_0", com.elrador.onlinebris.R.layout.bottom_sheet_trx_inquiry_transfer);
      sKeys.put("layout/bottom_sheet_trx_receipt_0", com.elrador.onlinebris.R.layout.bottom_sheet_trx_receipt);
      sKeys.put("layout/dialog_transfer_confirm_0", com.elrador.onlinebris.R.layout.dialog_transfer_confirm);
      sKeys.put("layout/f_transfer_interbank_0", com.elrador.onlinebris.R.layout.f_transfer_interbank);
      sKeys.put("layout/f_transfer_onus_0", com.elrador.onlinebris.R.layout.f_transfer_onus);
      sKeys.put("layout/fragment_history_0", com.elrador.onlinebris.R.layout.fragment_history);
      sKeys.put("layout/fragment_home_2_0", com.elrador.onlinebris.R.layout.fragment_home_2);
      sKeys.put("layout/fragment_terjadwal_0", com.elrador.onlinebris.R.layout.fragment_terjadwal);
      sKeys.put("layout/fragment_user_0", com.elrador.onlinebris.R.layout.fragment_user);
      sKeys.put("layout/merge_account_dest_0", com.elrador.onlinebris.R.layout.merge_account_dest);
      sKeys.put("layout/merge_account_source_0", com.elrador.onlinebris.R.layout.merge_account_source);
      sKeys.put("layout/merge_amount_0", com.elrador.onlinebris.R.layout.merge_amount);
      sKeys.put("layout/merge_dest_bank_0", com.elrador.onlinebris.R.layout.merge_dest_bank);
      sKeys.put("layout/merge_memo_0", com.elrador.onlinebris.R.layout.merge_memo);
      sKeys.put("layout/progressbar_loading_0", com.elrador.onlinebris.R.layout.progressbar_loading);
    }
  }
}
