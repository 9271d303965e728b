/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman;

import com.instreamatic.adman.event.EventDispatcher;
import com.instreamatic.adman.module.IAdmanModule;

public interface IAdman {
    void preload();
    void start();
    void skip();
    void pause();
    void play();
    void sendCanShow();
    void bindModule(IAdmanModule module);
    IAdmanModule getModule(String id);
    EventDispatcher getDispatcher();
}
