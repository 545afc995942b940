/*
 * Supplies one dot view per PinItem for the PIN indicator row, where only the list size matters,
 * since labels and icons are ignored. Every bind resets the dot to the bordered background.
 * PinPadPresenter then fills dots by changing the backgrounds of the grid's children directly.
 */
package app.pin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrador.onlinebris.R;

import java.util.List;

public class PinDotAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PinItem> items;

    public PinDotAdapter(Context context, List<PinItem> items) {
        inflater = (LayoutInflater) context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PinDotViewHolder viewHolder;
        if (view == null) {
            viewHolder = new PinDotViewHolder();
            view = inflater.inflate(R.layout.item_pin_pindot, parent, false);
            viewHolder.dotImage = view.findViewById(R.id.iv_pindot);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PinDotViewHolder) view.getTag();
        }

        // Any rebind, such as when the adapter is set again, returns a dot to the empty look
        // regardless of how many digits have been entered.
        viewHolder.dotImage.setBackgroundResource(R.drawable.bg_rounded_bordered_orange);

        return view;
    }

    private static class PinDotViewHolder {
        ImageView dotImage;
    }
}
