/*
 * Pager adapter whose page count and order come from pageImages. For each position it creates a
 * PageFragment that carries that page's drawable id in its arguments. The fragment shows the image
 * in an ImageView it builds in code.
 */
package v4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.DrawableRes;

/**
 * The three onboarding pages; each page shows its picture, the activity shows the page's title and
 * description.
 */
public class OnBoardingPagerAdapter extends FragmentPagerAdapter {
    /**
     * Adding a drawable here adds a page, because getCount returns this array's length.
     */
    public static final int[] pageImages = {DrawableRes.onboarding_page_1, DrawableRes.onboarding_page_2, DrawableRes.onboarding_page_3};

    public OnBoardingPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // The id travels in the arguments bundle, not a constructor, so a fragment the framework
        // recreates still knows its image.
        args.putInt("image", pageImages[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageResource(requireArguments().getInt("image"));
            return image;
        }
    }
}
