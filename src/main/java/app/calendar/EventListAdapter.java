/*
 * List adapter that shows EventItem rows with a date and a detail text. It reuses row views
 * through a holder stored in each view's tag. It reads the list it was given at the moment it
 * draws, so refilling that list changes what it shows.
 */
package app.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.IdRes;
import app.LayoutRes;

class EventListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference. CalendarDialogFragment passes its displayedEvents, so getCount reflects
     * that list's size when called.
     */
    private List<EventItem> events;

    public EventListAdapter(Context context, List<EventItem> events) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the EventItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated and its two text views found only when no recycled view is offered. A
        // recycled view brings back its holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(LayoutRes.rydialog_calendar_lv_event_item, viewGroup, false);
            holder.dateView = view.findViewById(IdRes.event_date);
            holder.detailView = view.findViewById(IdRes.event_detail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Fills both texts from the EventItem at this position every time, so recycled rows show
        // no stale text.
        holder.dateView.setText(events.get(i).getDate());
        holder.detailView.setText(events.get(i).getDetail());

        return view;
    }

    static class ViewHolder {
        TextView dateView;
        TextView detailView;
    }
}
