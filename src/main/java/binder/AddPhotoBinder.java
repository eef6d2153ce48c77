/*
 * Gives the multi-image picker's album grid a head card by reusing BannerAdBinder unchanged, with
 * ImageSelectionActivity as the host.
 */
package binder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;

import iconads.BannerAdBinder;

/**
 * The head card of the multi-image picker's album grid: the same house-ad card as the one-photo
 * gallery's.
 */
public class AddPhotoBinder extends BannerAdBinder {
    /**
     * The constructor only passes its views on, so all behaviour is BannerAdBinder's.
     */
    public AddPhotoBinder(ImageSelectionActivity activity, ImageView icon, CardView card, TextView title) {
        super(activity, icon, card, title);
    }
}
