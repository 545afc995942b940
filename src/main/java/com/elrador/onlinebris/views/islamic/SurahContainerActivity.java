package com.elrador.onlinebris.views.islamic;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Ayat;
import com.elrador.onlinebris.util.RealmJsonImporter;
import com.elrador.onlinebris.views.islamic.quran.AyatAdapter;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The verses of one surah (extras noSurah and namaSurah, as ListJuzAmmaActivity's row shows them):
 * the surah's raw file is imported into Realm Ayat and listed with AyatAdapter.
 */
public class SurahContainerActivity extends AppCompatActivity {

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asurah_container);

        Bundle extras = getIntent().getExtras();
        String noSurah = extras.getString("noSurah");
        ((TextView) findViewById(R.id.tv_page_title)).setText(noSurah + ". " + extras.getString("namaSurah"));
        findViewById(R.id.btn_close).setOnClickListener(v -> onBackPressed());

        // Ayat rows carry no surah number, so the table holds only the surah opened last.
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(Ayat.class));
        new RealmJsonImporter(getResources()).createAllFromJson(noSurah);

        ListView listView = findViewById(R.id.lv_surah_ayat);
        listView.setAdapter(new AyatAdapter(this, new ArrayList<>(realm.where(Ayat.class).findAll())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }
}
