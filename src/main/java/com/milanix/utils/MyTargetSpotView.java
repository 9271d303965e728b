/*
 * Adapts TargetSpotView to this app's ad layout. The OnEvent passed to the superclass hides the
 * player block while the ad is displayed and shows it again afterwards. The constructor starts
 * with the banner hidden, toggles the remove-ads block according to the flag and makes tv_yes open
 * the reward page. The init methods give the superclass the skip view, the time-left text and the
 * logo image by id lookup in root.
 */
package com.milanix.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.milanix.moldavie.MainActivity;
import com.jalretor.radiolib.R;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotView;

public class MyTargetSpotView extends TargetSpotView {

    RelativeLayout adman_banner;

    public MyTargetSpotView(MainActivity activity, View root, View block_player_to_hide_when_playing, int couleur_fond_image,final boolean AUDIO_ADS_REMOVE_ADS_ENABLED) {
        super(activity, root, new OnEvent() {
            @Override
            public void display(boolean display) {
                block_player_to_hide_when_playing.setVisibility(display?View.GONE:View.VISIBLE);
            }
        }, couleur_fond_image);

        adman_banner = root.findViewById(R.id.adman_banner);
        // The banner starts hidden whatever the layout declares.
        adman_banner.setVisibility(View.GONE);
        root.findViewById(com.milanix.moldavie.R.id.rl_block_remove_ads).setVisibility(AUDIO_ADS_REMOVE_ADS_ENABLED?View.VISIBLE:View.GONE);
        root.findViewById(com.milanix.moldavie.R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pageReward.setDisplayed(true);
            }
        });
    }

    @Override
    public View initViewSkip() {
        return root.findViewById(R.id.adman_close);
    }

    @Override
    public TextView initTextViewTimeleft() {
        return root.findViewById(R.id.adman_left);
    }

    @Override
    public RoundedImageView initImage() {
        return root.findViewById(R.id.iv_logo);
    }
}
