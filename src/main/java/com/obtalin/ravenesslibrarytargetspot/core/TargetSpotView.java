/*
 * Abstract ad display that TargetSpot drives through setVisible, setTimeLeftInMs, setAdTargetSpot
 * and the skip view. Subclasses supply the skip view, countdown text and logo image through the
 * three init methods, which the constructor calls. Java runs those overrides before the subclass's
 * own field initialisers, so they cannot rely on subclass fields. setWrapperCallUrl must be called
 * before setAdTargetSpot, because the image impression is sent through that wrapper.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;
import com.obtalin.ravenesslibrarytargetspot.utils.WrapperCallUrl;
import com.squareup.picasso.Picasso;

import unnamed.fx;

public abstract class TargetSpotView {
    public interface OnEvent {
        void display(boolean display);

    }
    protected View root;
    RoundedImageView iv_logo;
    protected OnEvent onEvent;
    Context context;
    WrapperCallUrl wrapperCallUrl;
    View skip;
    public TextView timeleft;
    int couleur_fond_image;

    public TargetSpotView(Context context, View view,OnEvent onEvent,int couleur_fond_image){
        this.context=context;
        this.onEvent=onEvent;
        this.root=view;
        //stop the ramification
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.couleur_fond_image=couleur_fond_image;
        skip=this.initViewSkip();
        timeleft=this.initTextViewTimeleft();
        iv_logo=this.initImage();
        // The skip view starts hidden and is revealed only by TargetSpot's skip timer.
        skip.setVisibility(View.GONE);
        iv_logo.setVisibility(View.VISIBLE);
    }
    public abstract View initViewSkip();
    public abstract TextView initTextViewTimeleft();
    public abstract RoundedImageView initImage();
    public void setWrapperCallUrl(WrapperCallUrl wrapperCallUrl){
        this.wrapperCallUrl=wrapperCallUrl;
    }
    public void setTimeLeftInMs(int timeLeftMs){
        // Integer division plus one rounds up to whole seconds: 18000 shows "19s", and both 999
        // and 0 show "1s".
        timeleft.setText(String.valueOf((timeLeftMs/1000)+1)+"s");
    }
    public void setAdTargetSpot(ResultTargetSpot.AdTargetSpot adTargetSpot){
        String url = adTargetSpot.getImageUrl();
        // With an image URL, Picasso loads it using the background resource as a placeholder and
        // sends the image impression pixel if there is one. Without one, the logo shows only the
        // background resource.
        boolean has_image=url.isEmpty()==false;
        if (has_image){
            Picasso.get().load(url).placeholder(couleur_fond_image).fit().centerCrop().into(iv_logo);
            try {
                String urlImpression = adTargetSpot.getImagePixelImpression();
                if (!urlImpression.isEmpty()) {
                    wrapperCallUrl.execute(urlImpression);
                }
            } catch (Exception e) {
                String demo="TargetSpotView.setAdTargetSpot.urlImpression.e="+e.getMessage();
                fx.a();
                e.printStackTrace();
            }
        }else {
            iv_logo.setImageResource(couleur_fond_image);
        }
        // The listener is replaced for each ad, so a tap opens the current ad's click URL with
        // ACTION_VIEW, and only when that URL is not empty.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String actionURL = adTargetSpot.getImageClickUrl();
                if (actionURL.isEmpty() == false) {//si il y est une url pour le click alors on l'ouvre
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(actionURL));
                    context.startActivity(intent);
                }

            }
        });
    }
    public void setVisible(boolean visible){
        // display() fires only on a real switch between GONE and VISIBLE. A root that is INVISIBLE
        // becomes VISIBLE or GONE without the host being told.
        boolean has_change=false;
        if (visible && root.getVisibility()==View.GONE){
            has_change=true;
        }
        if (visible==false && root.getVisibility()==View.VISIBLE){
            has_change=true;
        }
        root.setVisibility((visible)?View.VISIBLE:View.GONE);
        if (has_change){
            onEvent.display(visible);
        }

    }

}
