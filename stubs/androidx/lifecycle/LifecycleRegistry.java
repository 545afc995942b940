// Stand-in for AndroidX LifecycleRegistry: holds a state and tells observers about each step to a new state.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        if (state == next) return;
        if (state == State.DESTROYED) return;
        state = next;
        List<LifecycleObserver> list = new ArrayList<>(observers.keySet());
        for (LifecycleObserver o : list) {
            if (observers.containsKey(o)) sync(o);
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    /** Moves one observer step by step to the current state, sending the events in between. */
    private void sync(LifecycleObserver o) {
        State s = observers.get(o);
        while (s != null && s != state && observers.containsKey(o)) {
            Event e;
            if (s.compareTo(state) < 0) {
                switch (s) {
                    case INITIALIZED: e = Event.ON_CREATE; s = State.CREATED; break;
                    case CREATED: e = Event.ON_START; s = State.STARTED; break;
                    case STARTED: e = Event.ON_RESUME; s = State.RESUMED; break;
                    default: s = state; continue;
                }
            } else {
                switch (s) {
                    case RESUMED: e = Event.ON_PAUSE; s = State.STARTED; break;
                    case STARTED: e = Event.ON_STOP; s = State.CREATED; break;
                    case CREATED: e = Event.ON_DESTROY; s = State.DESTROYED; break;
                    default: s = state; continue; // INITIALIZED straight to DESTROYED: nothing to send
                }
            }
            observers.put(o, s);
            if (o instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) o).onStateChanged(owner, e);
            }
            s = observers.get(o);
        }
    }
}
