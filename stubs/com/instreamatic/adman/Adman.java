/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.event.BaseEvent;
import com.instreamatic.adman.event.EventDispatcher;
import com.instreamatic.adman.module.IAdmanModule;
import com.instreamatic.adman.voice.VoiceEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event reaches the listeners later on the main thread. preload() answers READY, or FAILED
 * without a site id; start() gives STARTED, then COMPLETED after an ad of AD_MS; a VOICE ad also
 * sends an UPDATE and a RESPONSE voice event while it plays.
 */
public class Adman implements IAdman {
    public static final long AD_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Map<String, IAdmanModule> modules = new HashMap<>();
    private final Object playback = new Object();
    private final AdmanRequest request;
    private boolean ready, playing, paused;
    private long remainingMs, resumedAt;

    public Adman(Context context, AdmanRequest request) {
        this.request = request;
    }

    private void later(final BaseEvent<?> event, Object token, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatcher.dispatch(event);
            }
        }, token, delayMs);
    }

    @Override
    public void preload() {
        ready = request.siteId > 0;
        later(new AdmanEvent(ready ? AdmanEvent.Type.READY : AdmanEvent.Type.FAILED), null, 100);
    }

    @Override
    public void start() {
        if (!ready || playing) return;
        ready = false;
        playing = true;
        remainingMs = AD_MS;
        later(new AdmanEvent(AdmanEvent.Type.STARTED), playback, 0);
        schedule();
    }

    private void schedule() {
        resumedAt = SystemClock.uptimeMillis();
        long elapsed = AD_MS - remainingMs;
        if (request.type == Type.VOICE) {
            if (elapsed < 1000) later(new VoiceEvent(VoiceEvent.Type.UPDATE, "yes", null), playback, 1000 - elapsed);
            if (elapsed < 2000) later(new VoiceEvent(VoiceEvent.Type.RESPONSE, "yes", new VoiceEvent.Response("positive")), playback, 2000 - elapsed);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing = false;
                dispatcher.dispatch(new AdmanEvent(AdmanEvent.Type.COMPLETED));
            }
        }, playback, remainingMs);
    }

    @Override
    public void skip() {
        if (!playing) return;
        handler.removeCallbacksAndMessages(playback);
        playing = false;
        paused = false;
        later(new AdmanEvent(AdmanEvent.Type.SKIPPED), null, 0);
    }

    @Override
    public void pause() {
        if (!playing || paused) return;
        handler.removeCallbacksAndMessages(playback);
        paused = true;
        remainingMs -= SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    public void play() {
        if (!paused) return;
        paused = false;
        schedule();
    }

    @Override
    public void sendCanShow() {
    }

    @Override
    public void bindModule(IAdmanModule module) {
        modules.put(module.getId(), module);
        module.bind(this);
    }

    @Override
    public IAdmanModule getModule(String id) {
        return modules.get(id);
    }

    @Override
    public EventDispatcher getDispatcher() {
        return dispatcher;
    }
}
