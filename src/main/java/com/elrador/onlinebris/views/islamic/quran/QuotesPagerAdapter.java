/*
 * Builds one page per Quotes result for a ViewPager. instantiateItem inflates a fresh page, fills
 * in the verse, translation and narrator for that position, adds the page to the pager and returns
 * the page view as its key object. Pages are never reused: destroyItem removes the view, and
 * isViewFromObject matches a page to its key by identity.
 */
package com.elrador.onlinebris.views.islamic.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Quotes;

import io.realm.RealmResults;

public class QuotesPagerAdapter extends PagerAdapter {

    private Context context;
    private RealmResults<Quotes> quotes;
    private View currentView;
    private LayoutInflater inflater;

    public QuotesPagerAdapter(Context context, RealmResults<Quotes> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
        return this.quotes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuotesHolder holder = new QuotesHolder();

        // The inflater comes from the container's context on each call, while the font below uses
        // the context given to the constructor.
        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the pager explicitly after its text
        // is filled.
        currentView = inflater.inflate(R.layout.item_quotes, container, false);

        //apply font
        Typeface trader = Typeface.createFromAsset(context.getAssets(), "fonts/LateefRegOT.ttf");

        //main
        holder.textAyat = currentView.findViewById(R.id.tv_ayat);
        holder.translation = currentView.findViewById(R.id.tv_terjemahan);
        holder.narrator = currentView.findViewById(R.id.tv_periwayat);

        //set text
        holder.textAyat.setText(quotes.get(position).getAyat());
        holder.textAyat.setTypeface(trader);
        holder.translation.setText(quotes.get(position).getArti());
        holder.narrator.setText(quotes.get(position).getPeriwayat());

        //add to viewPager
        ((ViewPager) container).addView(currentView);

        return currentView;
    }

    /**
     * The object cast to RelativeLayout is the view returned by instantiateItem, so this cast
     * succeeds only if the root of item_quotes is a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    static class QuotesHolder {
        TextView textAyat;
        TextView translation;
        TextView narrator;
    }
}
