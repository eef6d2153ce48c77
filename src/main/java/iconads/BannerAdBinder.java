package iconads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Fills the house-ad card at the head of a gallery grid. The app has no house-ad source for this
 * card (its ad networks answer no-fill), so the card is hidden.
 */
public class BannerAdBinder {
    public final Activity activity;

    public BannerAdBinder(Activity activity, ImageView icon, CardView card, TextView title) {
        this.activity = activity;
        card.setVisibility(View.GONE);
    }
}
