/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.voice;

import com.instreamatic.adman.event.BaseEvent;
import com.instreamatic.adman.event.EventType;

public class VoiceEvent extends BaseEvent<VoiceEvent.Listener> {
    public static final EventType<Listener> TYPE = new EventType<>("voice");

    public enum Type {
        UPDATE, RESPONSE
    }

    public interface Listener {
        void onVoiceEvent(VoiceEvent event);
    }

    /** What the listener's answer leads to. */
    public static class Response {
        public final String action;

        public Response(String action) {
            this.action = action;
        }
    }

    private final Type type;
    private final String transcript;
    private final Response response;

    public VoiceEvent(Type type, String transcript, Response response) {
        this.type = type;
        this.transcript = transcript;
        this.response = response;
    }

    public Type getType() {
        return type;
    }

    public String getTranscript() {
        return transcript;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public EventType<Listener> getEventType() {
        return TYPE;
    }

    @Override
    protected void deliverTo(Listener listener) {
        listener.onVoiceEvent(this);
    }
}
