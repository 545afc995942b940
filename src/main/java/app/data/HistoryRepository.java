/*
 * Keeps transaction history records in Realm. Instance methods add records through the Realm
 * opened in the constructor, while each static method opens its own default instance. Most static
 * methods close it before returning, but getAllHistory leaves it open when it returns results,
 * since those results are live views that need an open Realm. Records are looked up by their
 * trxdate value.
 */
package app.data;

import com.elrador.onlinebris.database.pojos.History;
import com.elrador.onlinebris.util.DateFormatter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Repository yang menghandle History transaksi
 */
public class HistoryRepository
{
    private Realm realm;

    public HistoryRepository() {
        realm = Realm.getDefaultInstance();
    }

    public static List<History> getAllHistory()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<History> query	   = realm.where(History.class);
        // Newest first by trxdate.
        RealmResults<History> items     = query.findAll().sort("trxdate", Sort.DESCENDING);
        if( items.size() > 0)
        {
            return items;
        }
        else
        {
            // Only the empty path closes the Realm, returning a new empty list.
            realm.close();
            return new ArrayList<>();
        }
    }

    public static void updateHistoryNote(long id, String note) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<History> query = realm.where(History.class);
        query.equalTo("trxdate", Long.valueOf(id));
        History item = query.findFirst();
        // The note is written into the amount field. A matching record must exist, since findFirst
        // yields null otherwise and setAmount would then fail inside the open transaction.
        item.setAmount(note);
        realm.commitTransaction();
        realm.close();
    }

    public void addHistory(String bukti, String message)
    {
        // The id is the current time in epoch milliseconds, the type is the current date string,
        // and the amount is the fixed text "0".
        long epoch = new Date().getTime();
        realm.beginTransaction();
        History history 	= realm.createObject(History.class);
        history.setId(epoch);
        history.setReference(bukti);
        String dateString	    = DateFormatter.getCurrentDateString();
        history.setType(dateString);
        String amount			= "0";
        history.setAmount(amount);
        history.setDescription(message);
        realm.commitTransaction();
    }

    /**
     * Menyimpan history dengan detail.
     * Waktu dari receivedDate (format dd/MM/yy HH:mm) dipakai sebagai id,
     * bila gagal di-parse id bernilai 0 dan receivedDate disimpan apa adanya.
     * */
    public void addHistoryDetailed(String receivedDate, String bukti, String date, String status, String message)
    {
        long epoch = 0;

        String dateString   = receivedDate;
        // The format is day, month, two-digit year and 24-hour time. On a parse failure epoch
        // stays 0 and dateString keeps the raw input, so several unparsable entries share id 0.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);
        try {
            Date dateTemp   = sdf.parse(receivedDate);
            epoch = dateTemp.getTime();
            dateString      = DateFormatter.formatDate(dateTemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        realm.beginTransaction();
        History history 	= realm.createObject(History.class);
        history.setId(epoch);
        history.setReference(bukti);
        history.setType(dateString);
        String amount			= "0";
        history.setAmount(amount);
        history.setDescription(message);
        history.setDate(date);
        history.setStatus(status);
        realm.commitTransaction();
    }

    public static void deleteHistory(Long id) {
        Realm _realm = Realm.getDefaultInstance();
        RealmQuery<History> results	    = _realm.where(History.class);
        // Does nothing when no record matches, but still closes the Realm.
        results.equalTo("trxdate", id);
        History item        = results.findFirst();
        if( item != null ) {
            _realm.beginTransaction();
            item.deleteFromRealm();
            _realm.commitTransaction();
        }
        _realm.close();
    }

    public static void deleteAllHistory()
    {
        Realm _realm = Realm.getDefaultInstance();
        RealmResults<History> results	    = _realm.where(History.class).findAll();
        // The transaction runs even when there are no records.
        _realm.beginTransaction();
        results.deleteAllFromRealm();
        _realm.commitTransaction();
        _realm.close();
    }

}
