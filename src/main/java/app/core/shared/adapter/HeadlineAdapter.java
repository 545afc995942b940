/*
 * Hands a ViewPager one ImageView per promo in the list. instantiateItem builds a new view each
 * time, has Glide load the promo's image URL into it with a placeholder shown until the image
 * arrives, and adds it to the container. destroyItem removes that view again. The view itself is
 * the page key, which is why isViewFromObject only compares identity.
 */
package app.core.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.banking.BankingPromoResponse;

import java.util.List;

/**
 * The home headline pager: one page per headline promo, showing its image.
 */
public class HeadlineAdapter extends PagerAdapter {
    private final Context context;
    private final List<BankingPromoResponse.DataPromo> promos;

    public HeadlineAdapter(Context context, List<BankingPromoResponse.DataPromo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public int getCount() {
        return promos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is reused, so every field below has to be set on the new ImageView here.
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(promos.get(position).getTitle());
        Glide.with(container.getContext()).load(promos.get(position).getImgUrl()).placeholder(R.drawable.banner_placeholder).into(image);
        // The view has to be added to the container before it is returned, or the pager shows
        // nothing for this page.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the very view it added to the container.
        return view == object;
    }
}
