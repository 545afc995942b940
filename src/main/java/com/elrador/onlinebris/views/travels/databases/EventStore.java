package com.elrador.onlinebris.views.travels.databases;

import android.content.Context;
import android.util.Log;

import app.calendar.CalendarEvent;

import io.realm.a0;
import io.realm.RealmResults;

import java.util.ArrayList;

public class EventStore {

    private a0 realm;

    public EventStore(final Context ctx) {
        this.realm = a0.u();
    }

    /**
     * Each stored day, month and year must parse as an int, or this throws NumberFormatException.
     */
    public ArrayList<CalendarEvent> getEvents(){
        ArrayList<CalendarEvent> listevent = new ArrayList<>();

        RealmResults<Event> events = realm.c(Event.class).findAll();
        for (int i =0; i < events.size(); i++)
        {
            CalendarEvent ev = new CalendarEvent(Integer.parseInt(events.get(i).l0()), Integer.parseInt(events.get(i).n0()), Integer.parseInt(events.get(i).o0()), events.get(i).m0(), false);
            listevent.add(ev);
        }
        return listevent;
    }

    public void addEvent (final String day, final String month, final String year, final String note){

        // realm.m() sits after the catch, so it runs whether or not creating the event failed.
        realm.b();
        try {
            // Creation failures are logged and swallowed, so callers get no signal that nothing
            // was added.
            final Event event = realm.a(Event.class, Event.buildKey(day,month,year,note));
            event.Q(day);
            event.S(month);
            event.T(year);
            event.R(note);

        } catch (final Exception ex) {
            ex.printStackTrace();
            Log.e("EventModel.add", ex.toString());
        }

        realm.m();

    }

    /**
     * Returns 0 when no event is stored.
     */
    public int getFirstYear() {
        int year=0;
        Event firstEvent = realm.c(Event.class).findFirst();
        if(firstEvent!=null) year=Integer.parseInt(firstEvent.o0());
        return year;
    }
}
