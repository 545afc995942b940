/*
 * Binds a list of Surah to list rows showing the Latin name and number. A view holder kept in each
 * row's tag means lookups and font setup only run when a row is first inflated.
 */
package com.elrador.onlinebris.views.islamic.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Surah;
import com.elrador.onlinebris.util.CommonUtils;

import java.util.List;

public class SurahAdapter extends BaseAdapter {

    private List<Surah> surahList;
    private Context context;
    private LayoutInflater inflater;

    public SurahAdapter(Context c, List<Surah> surahList) {
        this.context = c;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.surahList = surahList;
    }

    @Override
    public int getCount() {
        return surahList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Surah, so callers index surahList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemview, ViewGroup parent) {
        SurahHolder holder = null;

        if (itemview == null) {
            holder = new SurahHolder();

            itemview = inflater.inflate(R.layout.content_alistview_juzamma, parent, false);
            // CommonUtils.applyFont runs once per inflated row, and recycled rows keep whatever
            // fonts it set.
            CommonUtils.applyFont(context.getAssets(), itemview);

            holder.nameText = itemview.findViewById(R.id.tv_nama_surah);
            holder.numberText = itemview.findViewById(R.id.tv_no_surah);

            itemview.setTag(holder);
        } else {
            holder = (SurahHolder) itemview.getTag();
        }

        holder.nameText.setText(surahList.get(position).getLatinName());
        // Both texts are overwritten for every position, so a recycled row shows no stale values.
        holder.numberText.setText(surahList.get(position).getNumber());

        return itemview;
    }

    private class SurahHolder {
        TextView nameText;
        TextView numberText;
    }
}
