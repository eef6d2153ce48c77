/*
 * Builds a bare activity with no house ads stored and sets the mediation-group tag in AdPrefs. It
 * then creates the manager, lets the main looper run its queued work and shows the ad. The test
 * checks that the callback fires exactly once.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.AdPrefs;

/** Every show ends in the caller's onAdClosed, which is what moves the screen on. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private int closed;
    private final AdCallbackListener callback = new AdCallbackListener() {
        @Override
        public void onAdClosed() {
            closed++;
        }
    };

    private void loadAndShow(String mediationTag) {
        catalogue.CatalogueServerRule.forgetHouseAds(); // no house ad either
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPrefs.getInstance(activity).putString("tag_for_which_mediation_group", mediationTag);
        InterstitialAdManager manager = new InterstitialAdManager(activity, "int", "fan", "adx", 0, callback);
        // Runs whatever the constructor queued on the main thread before showAd is called.
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(activity);
    }

    @Test
    public void noFillShowGoesOnThroughOnAdClosed() {
        loadAndShow("0");
        // The count must be exactly one, because each onAdClosed moves the screen on.
        assertEquals(1, closed);
    }
}
