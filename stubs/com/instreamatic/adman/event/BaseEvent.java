/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.event;

public abstract class BaseEvent<L> {
    public abstract EventType<L> getEventType();

    protected abstract void deliverTo(L listener);
}
