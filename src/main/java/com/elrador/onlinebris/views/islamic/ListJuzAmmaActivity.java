/*
 * Lists the surahs held in the default Realm and opens SurahContainerActivity for the tapped one.
 * onCreate first stores the menu key from the intent extras and shows it through a SnackbarHelper
 * warning. Then initList opens Realm, calls RealmJsonImporter with "juz_amma" when no Surah
 * exists, copies the results into a plain list for SurahAdapter and wires the row click. The Realm
 * instance opened in initList stays open for the activity's life and is closed in onDestroy.
 */
package com.elrador.onlinebris.views.islamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.toolbar.ToolbarActions;
import app.menu.items.MenuItems;
import app.account.picker.SnackbarHelper;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Surah;
import com.elrador.onlinebris.util.RealmJsonImporter;
import com.elrador.onlinebris.views.islamic.quran.SurahAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ListJuzAmmaActivity extends AppCompatActivity {
    private Realm realm;
    private RealmResults<Surah> surahs;
    private List<Surah> surahList;
    private SurahAdapter adapter;
    private ListView listView;
    /**
     * Replaced in onCreate by the MenuItems.menuIdKey extra, before showInfoDialog passes it to
     * showWarning.
     */
    private String juzKey = "";

    /**
     * No filter or sort is applied, so every stored Surah is returned in Realm's own order.
     */
    private RealmResults<Surah> querySurahs() {
        return realm.where(Surah.class).findAll();
    }

    private void initList() {
        realm = Realm.getDefaultInstance();
        surahs = querySurahs();

        // Seed the database on first use
        if (surahs.size() < 1) {
            // surahs was queried before this import, and the code below uses that same result
            // object without querying again.
            new RealmJsonImporter(getResources()).createAllFromJson("juz_amma");
        }

        listView = findViewById(R.id.lv_list_juzamma);
        // Each row becomes a new Surah built from only its number, Latin name and translation, so
        // the adapter works on its own list rather than on the query results.
        surahList = copySurahs(surahs);
        adapter = new SurahAdapter(getApplicationContext(), surahList);
        listView.setAdapter(adapter);
        setListClickListener();
    }

    private void setListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Number and name are read back from the tapped row's TextViews, so they carry
                // whatever text SurahAdapter wrote there, not fields of the Surah at pos.
                String noSurah = ((TextView) view.findViewById(R.id.tv_no_surah)).getText().toString();
                String namaSurah = ((TextView) view.findViewById(R.id.tv_nama_surah)).getText().toString();

                Intent intent = new Intent(ListJuzAmmaActivity.this, SurahContainerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("noSurah", noSurah);
                bundle.putString("namaSurah", namaSurah);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void showInfoDialog() {
        final ToolbarActions handler = new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                // Nothing happen
            }
        };

        SnackbarHelper helper = new SnackbarHelper(this, handler);
        // The handler's back action leaves this activity; its more action does nothing.
        helper.showWarning(juzKey);
    }

    private List<Surah> copySurahs(RealmResults<Surah> surahResults) {
        List<Surah> surahs = new ArrayList<>();
        for (int i = 0; i < surahResults.size(); i++) {
            surahs.add(new Surah(surahResults.get(i).getNumber(), surahResults.get(i).getLatinName(), surahResults.get(i).getTranslation()));
        }

        return surahs;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_alist_juz_amma);

        Bundle extras = getIntent().getExtras();
        juzKey = extras.getString(MenuItems.menuIdKey);

        showInfoDialog();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is assigned only in initList, so it is still null if the activity is destroyed
        // before that runs.
        if (realm != null) {
            realm.close();
        }
    }
}
