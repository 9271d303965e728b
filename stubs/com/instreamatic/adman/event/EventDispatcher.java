/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private final Map<EventType<?>, List<Object>> listeners = new HashMap<>();

    public <L> void addListener(EventType<L> type, L listener) {
        if (!listeners.containsKey(type)) listeners.put(type, new ArrayList<>());
        listeners.get(type).add(listener);
    }

    public <L> void removeListener(EventType<L> type, L listener) {
        if (listeners.containsKey(type)) listeners.get(type).remove(listener);
    }

    @SuppressWarnings("unchecked")
    public <L> void dispatch(BaseEvent<L> event) {
        if (!listeners.containsKey(event.getEventType())) return;
        for (Object listener : new ArrayList<>(listeners.get(event.getEventType()))) {
            event.deliverTo((L) listener);
        }
    }
}
