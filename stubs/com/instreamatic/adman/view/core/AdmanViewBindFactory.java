/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.view.core;

import com.instreamatic.adman.view.AdmanViewType;

import java.util.Map;

/** Maps each view type of the ad to a view id of the app's layout. */
public abstract class AdmanViewBindFactory {
    public abstract Map<AdmanViewType, Integer> getBindings();
}
