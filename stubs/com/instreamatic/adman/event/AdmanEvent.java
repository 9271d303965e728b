/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.event;

public class AdmanEvent extends BaseEvent<AdmanEvent.Listener> {
    public static final EventType<Listener> TYPE = new EventType<>("adman");

    public enum Type {
        READY, STARTED, COMPLETED, SKIPPED, FAILED
    }

    public interface Listener {
        void onAdmanEvent(AdmanEvent event);
    }

    private final Type type;

    public AdmanEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public EventType<Listener> getEventType() {
        return TYPE;
    }

    @Override
    protected void deliverTo(Listener listener) {
        listener.onAdmanEvent(this);
    }
}
