/*
 * Binds a list of Ayat to list rows. A view holder kept in each row's tag means findViewById only
 * runs when a row is first inflated. getView reads the item at the position three times, for
 * Arabic text, translation and number, and then colours the row from the parsed number.
 */
package com.elrador.onlinebris.views.islamic.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Ayat;

import java.util.List;

/**
 * Shows one verse per row: Arabic text, translation and verse number, with the row background
 * alternating by verse number.
 */
public class AyatAdapter extends BaseAdapter {

    private List<Ayat> ayatList;
    private Context context;
    private LayoutInflater inflater;


    public AyatAdapter(Context c, List<Ayat> ayatList) {
        this.context = c;
        // The inflater is fetched once from the context passed in and reused for every new row.
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ayatList = ayatList;
    }

    @Override
    public int getCount() {
        return ayatList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Ayat, so getItem yields an Integer equal to
        // position and callers must index ayatList for the verse.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        // The Lateef font is loaded from assets on every getView call, though it is only applied
        // to freshly inflated rows below.
        Typeface trader = Typeface.createFromAsset(context.getAssets(), "fonts/LateefRegOT.ttf");
        AyatHolder holder = null;

        // A null itemView means there is no recycled row. Otherwise the holder in its tag is
        // reused, which relies on every row having been created in this branch.
        if (itemView == null) {
            holder = new AyatHolder();

            itemView = inflater.inflate(R.layout.content_asurah_container, parent, false);

            holder.arabicText = itemView.findViewById(R.id.tv_ayat_arabic);
            holder.meanText = itemView.findViewById(R.id.tv_ayat_mean);
            holder.numberText = itemView.findViewById(R.id.tv_number_ayah);
            holder.itemLayout = itemView.findViewById(R.id.item_layout_ayah);

            // The font stays on the TextView when the row is recycled, so later positions need not
            // set it again.
            holder.arabicText.setTypeface(trader);

            itemView.setTag(holder);
        } else {
            holder = (AyatHolder) itemView.getTag();
        }

        holder.arabicText.setText(ayatList.get(position).getArabicText());
        holder.meanText.setText(ayatList.get(position).realmGet$translation());
        holder.numberText.setText(ayatList.get(position).getNumber());
        // Shading follows the verse number, not the list position, so verse 4 is white and verse 5
        // light. That text must parse as a plain integer.
        if (Integer.parseInt(ayatList.get(position).getNumber()) % 2 == 0) {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondaryLight));
        }

        return itemView;
    }

    private class AyatHolder {
        TextView arabicText;
        TextView meanText;
        TextView numberText;
        ConstraintLayout itemLayout;
    }
}
