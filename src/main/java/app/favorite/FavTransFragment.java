/*
 * Lets the user browse and maintain one menu's saved favorites (transfer, purchase or payment),
 * stored in Realm, and updates the server after a delete. onCreateView opens Realm and the
 * helpers. onViewCreated then reads the category and menu title arguments and builds the toolbar,
 * spinner and list, in that order, because the spinner depends on the title. Picking a spinner
 * product refills the shared favList and notifies FavAdapter. Add and row taps open the favorite
 * form, whose save callbacks refresh the list. A delete is done locally first, and
 * FavDeleteCallback restores the row if the server update fails.
 */
package app.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.favorite.ui.FavoriteFormSheet.FavoriteSaveListener;
import app.menu.items.MenuItems;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.user.UserFavoriteRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.rylabs.rylibrary.loading.LoadingDialog;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FavTransFragment extends Fragment implements FavActionListener, FavoriteSaveListener {

    private RecyclerView recyclerView;
    /**
     * Shared with FavAdapter by reference. Loaders clear and refill this same instance, so it must
     * not be reassigned.
     */
    private List<FavData> favList = new ArrayList<>();
    private FavAdapter adapter;
    private Spinner productSpinner;
    private ImageButton addButton;
    private View rootView;
    private Realm realm;
    private FavoriteRepository favRepository;
    /**
     * Package-private so FavDeleteCallback can dismiss it when the reply arrives.
     */
    LoadingDialog loadingDialog;
    private ApiClient apiClient;
    private String menuTitle;
    /**
     * Starts from the category argument. refreshFavorites overwrites it with TRF or TRFA when a
     * transfer product is picked, and later loads and deletes reuse that value.
     */
    private String category = null;
    private String[] transferProducts = null;
    /**
     * Spinner labels that exactly match these entries are left out of the purchase and payment
     * menus.
     */
    private String[] pembelianExcluded = {"Pulsa Esia", "Pulsa IM3", "Pulsa StarOne", "Pulsa Mentari"};
    private String[] pembayaranExcluded = {"ESIA"};
    /**
     * Set in setupList and sent as the user in the server favorite update.
     */
    private String userId = null;


    public FavTransFragment() {
        // Required empty public constructor
    }

    /**
     * Copy of the most recently deleted favorite, taken before the local delete so it can be
     * written back on failure. Each delete overwrites it, and FavDeleteCallback reads it when its
     * reply arrives.
     */
    public Map<String, Object> lastRemoved;

    private void initViews() {
        productSpinner = rootView.findViewById(R.id.spinner_fav_trans);
        addButton = rootView.findViewById(R.id.btn_add_fav);
        recyclerView = rootView.findViewById(R.id.rv_fav_trans);
    }

    private void addFavorite() {
        // With no product picked there is nothing to attach the new favorite to.
        if (productSpinner.getSelectedItem() == null) {
            SnackbarUtils.make(rootView, "Pilih daftar favorit terlebih dahulu untuk bisa menambahkan data")
                    .show();
            return;
        }

        // Reloads when the back stack changes. TRF loads by category alone, BELI and BAYAR by the
        // picked product, and other categories keep the current rows before the notify.
        getFragmentManager().addOnBackStackChangedListener(() ->{
            switch (category){
                case "TRF":
                    loadFavorites(category, "");
                    break;
                case "BELI":
                case "BAYAR":
                    loadFavorites(category, productSpinner.getSelectedItem().toString().trim());
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        });

        // The two transfer titles get an empty product code; any other product uses its label as
        // the code.
        String prod = productSpinner.getSelectedItem().toString().trim();
        String codeProd = prod;
        if (prod.equalsIgnoreCase(getString(R.string.txt_title_transfer_sesama_bris))
                || prod.equalsIgnoreCase(getString(R.string.txt_title_menu_transfer_antar_bank))) {
            codeProd = "";
        }
        Bundle params = new Bundle();
        params.putString(MenuItems.menuIdKey, productSpinner.getSelectedItem().toString().trim());
        params.putString("fav_cat", category);
        params.putString("fav_detail", "");
        params.putString("fav_kodeproduk", codeProd);
        new ActivityNavigator(getContext()).openFavoriteForm(this, params, this);
    }


    private void setupList() {
        // Read before any delete can happen, because the server request needs this id.
        userId = new UserRepository().getUserPhone();

        setupSpinner();

        //setup Adapter for recyclerView
        adapter = new FavAdapter(favList, getContext(), this, "");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        addButton.setOnClickListener(view -> addFavorite());

        // Each selection change reloads the list through refreshFavorites.
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                refreshFavorites();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Picks the product array by matching menuTitle against the three favorite menu titles, drops
     * excluded labels, and wraps the result in NothingSelectedSpinnerAdapter with its
     * nothing-selected layout.
     */
    private void setupSpinner() {
        //Get products from xml
        ArrayAdapter<String> adapterTransfer = null;

        //=================================TRANSFER SPINNER==================================================
        if (menuTitle.equalsIgnoreCase(getString(R.string.menu_favorit_transfer))) {
            transferProducts = getResources().getStringArray(R.array.product_transfer_all);

            //setup adapter for spinner
            adapterTransfer = new ArrayAdapter<String>(getContext(), R.layout.spinner_style_fav, transferProducts);
        } else if (menuTitle.equalsIgnoreCase(getString(R.string.menu_favorit_pembayaran))) {
            //Just excluded esia.
            String[] products = getResources().getStringArray(R.array.product_pembayaran_all);
            List<String> exProducts = new ArrayList<>();

            // Exact, case-sensitive match: "ESIA" is dropped, but "Esia" would stay.
            for (String prod : products) {
                if (!Arrays.asList(pembayaranExcluded).contains(prod)) {
                    exProducts.add(prod);
                }
            }

            //setup adapter for spinner
            adapterTransfer = new ArrayAdapter<String>(getContext(), R.layout.spinner_style_fav, exProducts);
        } else if (menuTitle.equalsIgnoreCase(getString(R.string.menu_favorit_pembelian))) {
            //Excluded
            String[] products = getResources().getStringArray(R.array.product_pembelian_all);
            List<String> exProducts = new ArrayList<>();

            for (String prod : products) {
                if (!Arrays.asList(pembelianExcluded).contains(prod)) {
                    exProducts.add(prod);
                }
            }

            //setup adapter for spinner
            adapterTransfer = new ArrayAdapter<String>(getContext(), R.layout.spinner_style_fav, exProducts);
        }


        adapterTransfer.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapterTransfer, R.layout.spinner_favorit_nothing_selected, getContext()
        ));

    }

    /**
     * The intra-bank transfer title sets TRF and the inter-bank title sets TRFA; both load sorted
     * by label. Any other label filters the current category by product code. With no selection,
     * the repository is asked for the whole category.
     */
    private void refreshFavorites() {
        if (productSpinner.getSelectedItem() != null) {
            if (productSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.txt_title_transfer_sesama_bris))) {
                category = "TRF";
                loadByLabel(category);
            } else if (productSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.txt_title_menu_transfer_antar_bank))) {
                category = "TRFA";
                loadByLabel(category);
            } else {
                loadFavorites(category, productSpinner.getSelectedItem().toString().trim());
            }
        } else {
            queryFavorites(category, "");
        }
        // The list was refilled in place, so this notify is what redraws the rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the copy taken before the delete back to the repository's save, redraws, then shows
     * the message.
     */
    void showFailure(Map<String, Object> row, String msg) {
        favRepository.saveFavoriteFromMap(row, 0);
        adapter.notifyDataSetChanged();
        AppDialogs.showMessage(getContext(), msg);
    }

    private void setupToolbar(View view) {
        final Toolbar toolbar = view.findViewById(R.id.tb_favorit);

        final TextView textView = view.findViewById(R.id.tv_tb_favorit);
        textView.setText(menuTitle);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * An empty detail filters on category only. Otherwise kode_produk must also equal the trimmed
     * detail, e.g. ("BELI", "Pulsa XL") keeps only Pulsa XL purchase favorites.
     */
    private void loadFavorites(String type, String detail) {
        RealmResults<FavData> fav;
        if (detail.equals("")) {
            fav = realm.where(FavData.class).equalTo("category", type.trim()).findAll();
        } else {
            fav = realm.where(FavData.class).equalTo("category", type).equalTo("kode_produk", detail.trim()).findAll();
        }

        // Both branches clear first, so an empty result leaves an empty list rather than the
        // previous rows.
        if (fav.size() > 0) {
            favList.clear();
            favList.addAll(fav);
        } else {
            favList.clear();
        }
    }

    /**
     * Same refill pattern as loadFavorites, using the repository's transfer query.
     */
    private void queryFavorites(String type, String detail) {
        RealmResults<FavData> fav = favRepository.queryForTransfer(type, detail);
        if (fav.size() > 0) {
            favList.clear();
            favList.addAll(fav);
        } else {
            favList.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fav_trans, container, false);

        // The field is replaced with the new instance before the old one is closed when the view
        // is created again.
        Realm previousRealm = realm;
        realm = Realm.getDefaultInstance();
        if (previousRealm != null) previousRealm.close();
        favRepository = new FavoriteRepository();
        loadingDialog = new LoadingDialog(getActivity());
        apiClient = new ApiClient(getContext());

        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments. category and menuTitle have to be set
        // before setupList, which builds the spinner from menuTitle.
        category = getArguments().getString("category");
        menuTitle = getArguments().getString(MenuItems.menuIdKey);
        setupToolbar(view);
        setupList();
    }


    @Override
    public void openFavoriteTransaction(String label, String labelDetail, String type, String kodeProduk, String detail) {
        // The menu id defaults to the product code; TRF and TRFA use the transfer screen titles
        // instead. The id is null only when the code is null and the type is neither of these.
        String menuId = kodeProduk;
        Bundle params = new Bundle();

        if (type.equalsIgnoreCase("TRF")) {
            menuId = getString(R.string.txt_title_transfer_sesama_bris);
        } else if (type.equalsIgnoreCase("TRFA")) {
            menuId = getString(R.string.txt_title_menu_transfer_antar_bank);
        }

        if (menuId != null) {
            params.putString(MenuItems.menuIdKey, menuId);
            // fav_id gets the row id and fav_label its name, in the order FavAdapter passes them.
            params.putString("fav_id", label);
            params.putString("fav_cat", type);
            params.putString("fav_label", labelDetail);
            params.putString("fav_detail", detail);
            params.putString("fav_kodeproduk", kodeProduk);
            new ActivityNavigator(getContext()).openFavoriteForm(this, params, this);

        } else {
            Toast.makeText(getContext(), "MenuId is required", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavoriteSelected(String fav, String fav_detail) {
    }

    public void loadByLabel(String type) {
        // Sorted on the label field; a null result leaves favList as it was.
        RealmResults<FavData> fav = favRepository.findByCategorySorted(type, "label");
        if (fav != null) {
            if (fav.size() > 0) {
                favList.clear();
                favList.addAll(fav);
            } else {
                favList.clear();
            }
        }
    }

    @Override
    public void onFavoriteClicked(String order, String provider) {
    }

    @Override
    public void onDeleteFavorite(String label, String category) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the user must choose Hapus or Batal.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setMessage("Anda akan menghapus list '" + label + "' ?");

        alertDialogBuilder.setPositiveButton("Hapus", (dialog, which) -> {
            dialog.cancel();
            // The copy has to be taken before the delete, while the row can still be read.
            lastRemoved = favRepository.toFavoriteMap(category, label);
            favRepository.deleteByLabelAndCategory(label, category);

            Object product = productSpinner.getSelectedItem();
            // refreshFavorites runs after these loads, and its query decides what the list finally
            // shows.
            queryFavorites(category, "");

            if (product != null && !category.equals("TRF") && !category.equals("TRFA")
            ) {
                loadFavorites(category, productSpinner.getSelectedItem().toString().trim());
            }

            refreshFavorites();

            try {
                // Shown before the request; FavDeleteCallback dismisses it on both reply paths.
                loadingDialog.show();
                //delete / update favorite on server side
                String catTmp = CommonUtils.getFavDataString(category);
                // The request carries the user id, the category, and the string CommonUtils builds
                // for that category after the local delete.
                UserFavoriteRequest userFav = new UserFavoriteRequest(userId, category, catTmp.replace(":", ":"));
                Call<BasicResponseArr> call = apiClient.getApiService().setFavorites(userFav);
                // enqueue is asynchronous; only errors thrown while building or queueing the call
                // reach the catch below.
                call.enqueue(new FavDeleteCallback(this));

            } catch (Exception e) {
                e.printStackTrace();
                showFailure(lastRemoved, "Gagal hapus favorit");
            }

        });

        alertDialogBuilder.setNegativeButton("Batal", (dialog, which) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onFavoriteSaved() {
        refreshFavorites();
    }

    @Override
    public void onFavoriteSaveFailed() {
        refreshFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the fragment resumes.
        if(adapter != null) adapter.notifyDataSetChanged();
    }
}
