/*
 * A grid page for one image bucket, whose id travels in the fragment arguments. onCreateView
 * builds a FaceCheckGalleryAdapter for that bucket and lays it out three columns wide. The host
 * ImageSelectionActivity is passed to the adapter twice: as the context and as its third argument.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;

import app.gallery.ui.FaceCheckGalleryAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * One album tab of ImageSelectionActivity: a 3-column grid of the bucket's images; a tap fills the
 * activity's current slot.
 */
public class AlbumFragment extends Fragment {
    /**
     * Null until onCreateView runs, and replaced each time the view is recreated.
     */
    public FaceCheckGalleryAdapter albumAdapter;

    public static AlbumFragment newInstance(String bucketId) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than a field, so the id survives the fragment being
        // recreated.
        args.putString("bucketId", bucketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_album_grid, container, false);
        // The cast requires the host to be an ImageSelectionActivity; any other host throws
        // ClassCastException.
        ImageSelectionActivity activity = (ImageSelectionActivity) requireActivity();
        albumAdapter = new FaceCheckGalleryAdapter(activity, requireArguments().getString("bucketId"), activity);
        RecyclerView grid = view.findViewById(ViewIds.album_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(albumAdapter);
        return view;
    }
}
