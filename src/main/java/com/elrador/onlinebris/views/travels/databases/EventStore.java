/*
 * Reads and writes calendar notes in the default Realm and converts them into CalendarEvent
 * objects for display. addEvent stores the date parts and note under a key from Event.buildKey.
 * getEvents and getFirstYear parse the stored strings back into integers.
 */
package com.elrador.onlinebris.views.travels.databases;

import android.content.Context;
import android.util.Log;

import app.calendar.CalendarEvent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class EventStore {

    private Realm realm;

    public EventStore(final Context ctx) {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Builds one CalendarEvent per stored Event from the parsed day, month and year plus the note.
     * A non-numeric stored date part throws NumberFormatException.
     */
    public ArrayList<CalendarEvent> getEvents(){
        ArrayList<CalendarEvent> listevent = new ArrayList<>();

        RealmResults<Event> events = realm.where(Event.class).findAll();
        for (int i =0; i < events.size(); i++)
        {
            CalendarEvent ev = new CalendarEvent(Integer.parseInt(events.get(i).l0()), Integer.parseInt(events.get(i).n0()), Integer.parseInt(events.get(i).o0()), events.get(i).m0(), false);
            listevent.add(ev);
        }
        return listevent;
    }

    public void addEvent (final String day, final String month, final String year, final String note){

        // realm.commitTransaction() sits after the catch, so it runs whether or not creating the event failed.
        realm.beginTransaction();
        try {
            // The object is created with buildKey's result as its key, so adding identical values
            // again produces the same key.
            final Event event = realm.createObject(Event.class, Event.buildKey(day,month,year,note));
            event.Q(day);
            event.S(month);
            event.T(year);
            event.R(note);

        } catch (final Exception ex) {
            ex.printStackTrace();
            Log.e("EventModel.add", ex.toString());
        }

        realm.commitTransaction();

    }

    /**
     * Year of the first stored event, or 0 when none exists.
     */
    public int getFirstYear() {
        int year=0;
        Event firstEvent = realm.where(Event.class).findFirst();
        if(firstEvent!=null) year=Integer.parseInt(firstEvent.o0());
        return year;
    }
}
