package com.elrador.onlinebris.util;

import android.content.res.Resources;
import android.util.Log;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Ayat;
import com.elrador.onlinebris.database.pojos.Hadist;
import com.elrador.onlinebris.database.pojos.Surah;

import java.io.InputStream;

/**
 * Loads bundled JSON from raw resources into the default Realm: hadith records, the surah list, or
 * the verses of one surah. createAllFromJson picks a resource and model class from the type
 * string, inserts the stream's objects inside a single transaction, then closes the Realm.
 * openSurahStream maps surah numbers to raw resources; here only surah 1 and surahs 78 through 114
 * have one.
 */
public class RealmJsonImporter {
	/**
	 * Holds the Resources used to open the raw files; the field shares its name with the method
	 * below.
	 */
	Resources openSurahStream;

	public RealmJsonImporter(Resources r) {
		this.openSurahStream = r;
	}

	/**
	 * The in argument is returned unchanged for numbers without a case, so with the null that
	 * createAllFromJson passes, surah 2 yields null.
	 */
	private InputStream openSurahStream(InputStream in,Integer surahId) {
		switch (surahId){
			case 1:
				in = openSurahStream.openRawResource(R.raw.surah_1);
				break;
			case 78:
				in = openSurahStream.openRawResource(R.raw.surah_78);
				break;
			case 79:
				in = openSurahStream.openRawResource(R.raw.surah_79);
				break;
			case 80:
				in = openSurahStream.openRawResource(R.raw.surah_80);
				break;
			case 81:
				in = openSurahStream.openRawResource(R.raw.surah_81);
				break;
			case 82:
				in = openSurahStream.openRawResource(R.raw.surah_82);
				break;
			case 83:
				in = openSurahStream.openRawResource(R.raw.surah_83);
				break;
			case 84:
				in = openSurahStream.openRawResource(R.raw.surah_84);
				break;
			case 85:
				in = openSurahStream.openRawResource(R.raw.surah_85);
				break;
			case 86:
				in = openSurahStream.openRawResource(R.raw.surah_86);
				break;
			case 87:
				in = openSurahStream.openRawResource(R.raw.surah_87);
				break;
			case 88:
				in = openSurahStream.openRawResource(R.raw.surah_88);
				break;
			case 89:
				in = openSurahStream.openRawResource(R.raw.surah_89);
				break;
			case 90:
				in = openSurahStream.openRawResource(R.raw.surah_90);
				break;
			case 91:
				in = openSurahStream.openRawResource(R.raw.surah_91);
				break;
			case 92:
				in = openSurahStream.openRawResource(R.raw.surah_92);
				break;
			case 93:
				in = openSurahStream.openRawResource(R.raw.surah_93);
				break;
			case 94:
				in = openSurahStream.openRawResource(R.raw.surah_94);
				break;
			case 95:
				in = openSurahStream.openRawResource(R.raw.surah_95);
				break;
			case 96:
				in = openSurahStream.openRawResource(R.raw.surah_96);
				break;
			case 97:
				in = openSurahStream.openRawResource(R.raw.surah_97);
				break;
			case 98:
				in = openSurahStream.openRawResource(R.raw.surah_98);
				break;
			case 99:
				in = openSurahStream.openRawResource(R.raw.surah_99);
				break;
			case 100:
				in = openSurahStream.openRawResource(R.raw.surah_100);
				break;
			case 101:
				in = openSurahStream.openRawResource(R.raw.surah_101);
				break;
			case 102:
				in = openSurahStream.openRawResource(R.raw.surah_102);
				break;
			case 103:
				in = openSurahStream.openRawResource(R.raw.surah_103);
				break;
			case 104:
				in = openSurahStream.openRawResource(R.raw.surah_104);
				break;
			case 105:
				in = openSurahStream.openRawResource(R.raw.surah_105);
				break;
			case 106:
				in = openSurahStream.openRawResource(R.raw.surah_106);
				break;
			case 107:
				in = openSurahStream.openRawResource(R.raw.surah_107);
				break;
			case 108:
				in = openSurahStream.openRawResource(R.raw.surah_108);
				break;
			case 109:
				in = openSurahStream.openRawResource(R.raw.surah_109);
				break;
			case 110:
				in = openSurahStream.openRawResource(R.raw.surah_110);
				break;
			case 111:
				in = openSurahStream.openRawResource(R.raw.surah_111);
				break;
			case 112:
				in = openSurahStream.openRawResource(R.raw.surah_112);
				break;
			case 113:
				in = openSurahStream.openRawResource(R.raw.surah_113);
				break;
			case 114:
				in = openSurahStream.openRawResource(R.raw.surah_114);
				break;
		}
		return in;
	}

	/**
	 * Imports the raw JSON resource for the given type ("hadist", "juz_amma" or a surah number) into Realm.
	 */
	public void createAllFromJson(final String type) {
		io.realm.Realm defaultRealm = io.realm.Realm.getDefaultInstance();
		defaultRealm.executeTransaction(new io.realm.Realm.Transaction() {
			@Override
			public void execute(io.realm.Realm realm) {
				InputStream in;
				Class clazz;
				// Both keywords are matched ignoring case; any other value must be a surah number.
				if ("hadist".equalsIgnoreCase(type)) {
					in = openSurahStream.openRawResource(R.raw.alhadist);
					clazz = Hadist.class;
				} else if ("juz_amma".equalsIgnoreCase(type)) {
					in = openSurahStream.openRawResource(R.raw.list_surah);
					clazz = Surah.class;
				}else{
					// A type that is neither keyword nor an integer throws NumberFormatException
					// out of the transaction.
					Integer idSurah = Integer.parseInt(type);
					in = openSurahStream(null,idSurah);
					clazz = Ayat.class;
				}
				try {
					// A failure while reading or inserting is printed and not rethrown, so
					// executeTransaction still commits.
					realm.createAllFromJson(clazz, in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// executeTransaction runs synchronously, so the Realm is closed only after the insert has
		// finished.
		defaultRealm.close();
		Log.d("Realm","createAllFromJson Task completed");
	}
}
