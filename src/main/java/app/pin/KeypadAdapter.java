/*
 * Supplies the key views of a PIN keypad grid from a list of PinItem entries, showing either a
 * key's label or its icon. Each key view forwards its label text to MessageCallback.onMessage when
 * tapped, so icon keys still report their label, for example "_01" for the backspace key. Views
 * are recycled through KeypadViewHolder. Layout, colors and the click listener are set once per
 * new view, while text size, label, icon and visibility are reapplied on every bind.
 */
package app.pin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.CommonUtils;
import app.ui.callback.MessageCallback;

import java.util.List;

/**
 * Class ini digunakan untuk membuat tombol angka pada keypad
 */

public class KeypadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PinItem> items;
    private MessageCallback listener;
    /**
     * A value of 102 fixes each key at 160 by 160 pixels; 101 adds the keypad_pin background to
     * ordinary keys; other values get neither.
     */
    private int layoutMode = 101;

    public KeypadAdapter(Context context, List<PinItem> items, MessageCallback listener, int layoutMode) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the PinItem, so callers must read items directly.
     */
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
        KeypadViewHolder viewHolder;
        if (view == null) {
            viewHolder = new KeypadViewHolder();
            view = inflater.inflate(R.layout.item_keypad_pincode, parent, false);
            CommonUtils.applyFont(context.getAssets(), view);
            viewHolder.keyLayout = view.findViewById(R.id.layout_keypad);
            viewHolder.keyText = view.findViewById(R.id.tv_key_number);
            viewHolder.keyImage = view.findViewById(R.id.iv_key_image);

            if (layoutMode == 102) {
                // LayoutParams sizes are in pixels, so 160 gives a different physical size on each
                // screen density.
                ViewGroup.LayoutParams params = viewHolder.keyLayout.getLayoutParams();
                params.height= 160;
                params.width= 160;
                viewHolder.keyLayout.setLayoutParams(params);
            }

            viewHolder.keyText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            viewHolder.keyImage.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark));

            view.setTag(viewHolder);

            // The listener reads the holder's text at click time, so a recycled view reports the
            // label it was last bound to, not the one it was created with.
            KeypadViewHolder holder = viewHolder;
            view.setOnClickListener(v -> listener.onMessage(holder.keyText.getText().toString()));

        } else {
            viewHolder = (KeypadViewHolder) view.getTag();
        }

        // tombol khusus di posisi 9 dan 11 memakai ukuran teks lebih kecil
        if (position == 9 || position == 11) {
            viewHolder.keyText.setTextSize(17);
        } else {
            // Digit keys get the larger size; in layout mode 101 they also get the keypad_pin
            // background, while the keys at positions 9 and 11 never do.
            viewHolder.keyText.setTextSize(28);

            if (layoutMode == 101) {
                viewHolder.keyText.setBackgroundResource(R.drawable.keypad_pin);
            }
        }

        viewHolder.keyText.setText(items.get(position).getLabel());

        // jika terdapat icon pada tombol keypad
        if (items.get(position).getIcon() == 0) {
            // An icon of 0 means the label is shown instead; INVISIBLE, unlike GONE, keeps the
            // hidden view's space in the layout.
            viewHolder.keyImage.setVisibility(View.INVISIBLE);
            viewHolder.keyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.keyImage.setImageResource(items.get(position).getIcon());
            viewHolder.keyImage.setVisibility(View.VISIBLE);
            viewHolder.keyText.setVisibility(View.INVISIBLE);
        }

        // A special key without an icon is hidden completely, e.g. "_00" while its icon is 0.
        if (viewHolder.keyText.getText().equals("_00") || viewHolder.keyText.getText().equals("_01")) {
            if (items.get(position).getIcon() == 0) {
                viewHolder.keyText.setVisibility(View.GONE);
                viewHolder.keyImage.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Caches the three child views of a key so a recycled view is rebound without repeated
     * findViewById lookups.
     */
    private class KeypadViewHolder {
        RelativeLayout keyLayout;
        TextView keyText;
        ImageView keyImage;
    }
}
