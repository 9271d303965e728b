/*
 * Binds the Adman ad views for the reward layout. It has the same mapping as the audio factory
 * except CLOSE, so no close view is bound here. refresh collapses every child of ll_bottom that is
 * INVISIBLE to GONE, so hidden items stop reserving space. It then invalidates the response
 * container and ll_bottom and forces ll_bottom to lay out again.
 */
package com.milanix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.instreamatic.adman.view.AdmanViewType;
import com.milanix.moldavie.MainActivity;
import com.jalretor.radiolib.R;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;

import java.util.HashMap;
import java.util.Map;

import unnamed.fx;

public class MyCustomAdmanViewBindFactoryReward extends CustomAdmanViewBindFactory {

    /**
     * Field initializers run after the super constructor returns, so container must already be
     * usable at that point.
     */
    ViewGroup adman_response_container = container.findViewById(R.id.adman_response_container);
    RelativeLayout ll_bottom = container.findViewById(R.id.ll_bottom);

    public MyCustomAdmanViewBindFactoryReward(MainActivity context, int idLayoutWidgetAds) {
        super(context, idLayoutWidgetAds);
    }

    @Override
    public void refresh() {
        fx.a();
        String msg = "MyCustomAdmanViewBindFactoryReward:ll_bottom.getChildCount="+ll_bottom.getChildCount();
        fx.a();
        for (int i=0;i<ll_bottom.getChildCount();i++){
            String childMsg = "MyCustomAdmanViewBindFactoryReward:ll_bottom.getChildAt(i).getVisibility="+ll_bottom.getChildAt(i).getVisibility();
            fx.a();
            // Only INVISIBLE children are changed. VISIBLE and GONE children keep their state.
            if (ll_bottom.getChildAt(i).getVisibility() == View.INVISIBLE){
                ll_bottom.getChildAt(i).setVisibility(View.GONE);
            }
        }
        adman_response_container.invalidate();
        ll_bottom.invalidate();
        // forceLayout marks ll_bottom so that its next layout pass measures again with the
        // collapsed children.
        ll_bottom.forceLayout();
    }

    @Override
    public Map<AdmanViewType, Integer> getBindings() {
        return new HashMap<AdmanViewType, Integer>() {{
            put(AdmanViewType.BANNER, R.id.adman_banner);
            put(AdmanViewType.LEFT, R.id.adman_left);
            put(AdmanViewType.VOICE_MIC, R.id.adman_mic_active);
            put(AdmanViewType.VOICE_PROGRESS, R.id.adman_voice_progress);
            put(AdmanViewType.VOICE_CONTAINER, R.id.adman_response_container);
            put(AdmanViewType.VOICE_POSITIVE, R.id.adman_response_positive);
            put(AdmanViewType.VOICE_NEGATIVE, R.id.adman_response_negative);
        }};
    }
}
