/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.view;

import com.instreamatic.adman.module.IAdmanModule;

public interface IAdmanView extends IAdmanModule {
    void rebuild();
}
