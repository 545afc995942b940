/*
 * Shows a list of items as single-line text rows and filters them by case-insensitive substring
 * match. The constructor wraps the array with Arrays.asList and uses one layout resource for both
 * normal and drop-down rows, with the inflated root itself taken as the TextView. The first filter
 * run snapshots the current items into originalObjects under lock; every later run filters that
 * snapshot, and publishResults replaces objects, which getCount, getItem and both view methods
 * read, with the result.
 */
package com.elrador.onlinebris.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericArrayAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * 0 means the inflated layout's root is itself the TextView; the only constructor always
     * passes 0.
     */
    private int fieldId = 0;
    private int itemLayoutRes, dropDownLayoutRes;
    private List<T> objects;
    private LayoutInflater inflater;

    /**
     * Stays null until the first filter run and then keeps the full unfiltered list for every
     * later constraint.
     */
    private ArrayList<T> originalObjects;
    private ItemFilter filter;
    private final Object lock = new Object();

    public GenericArrayAdapter(Context context, int resource, T[] objects) {
        init(context, resource, 0, Arrays.asList(objects));
    }

        /**
         * Reuses convertView when the list hands one back, so rows are only inflated while no
         * recycled view is available.
         */
        private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (fieldId == 0) {
                //  If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                //  Otherwise, find the TextView field within the layout
                text = view.findViewById(fieldId);
            }
        } catch (ClassCastException e) {
            // Reached when fieldId is 0 but the layout root is not a TextView.
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        // CharSequence items keep any styled text; every other item shows its toString().
        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    private void init(Context context, int resource, int textViewResourceId, List<T> objects){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownLayoutRes = resource;
        this.itemLayoutRes = resource;
        this.objects = objects;
        this.fieldId = textViewResourceId;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownLayoutRes);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes once filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, itemLayoutRes);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Filter runs performFiltering on a worker thread, so copying the shared lists is done
            // under lock while the UI thread may still read them.
            if (originalObjects == null) {
                synchronized (lock) {
                    originalObjects = new ArrayList<>(objects);
                }
            }

            ArrayList<T> list;
            // A null or empty constraint brings back a copy of every original item.
            if ((constraint == null || constraint.length() == 0)) {
                synchronized (lock) {
                    list = new ArrayList<>(originalObjects);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lowercased, so "ban" matches "Urban" and "BANK" alike.
                String filterString = constraint.toString().toLowerCase();
                synchronized (lock) {
                    list = new ArrayList<>(originalObjects);
                }

                final int count = list.size();
                final ArrayList<T> newValues = new ArrayList<>();

                for (int i=0;i<count;i++) {
                    final T value = list.get(i);
                    final String valueText = value.toString().toLowerCase();

                    // Any match anywhere in the text is kept, which includes prefix matches.
                    if (valueText.startsWith(filterString) || valueText.contains(filterString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /** Método de publicacion de los datos filtrados */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this swap getCount and getItem see only the filtered items; zero matches calls
            // notifyDataSetInvalidated rather than a plain change notification.
            objects = (List<T>)results.values;
            if (results.count>0) {
                notifyDataSetChanged();                     //  Indicamos los datos han cambiado para forzar un repintado
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
