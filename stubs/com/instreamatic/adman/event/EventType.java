/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.event;

/** The kind of an event, under which its listeners (of type L) are registered. */
public class EventType<L> {
    final String name;

    public EventType(String name) {
        this.name = name;
    }
}
