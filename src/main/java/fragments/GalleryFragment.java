/*
 * A grid page for one image bucket, with the bucket id carried in its arguments. It builds a
 * FolderImageAdapter for that bucket on the host activity, three columns wide. Unlike
 * AlbumFragment, it works with any host activity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folder.adapter.FolderImageAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * One bucket tab of SwipeGallryMainActivity: a 3-column grid of the bucket's images; a tap opens
 * the cropper on it.
 */
public class GalleryFragment extends Fragment {
    /**
     * Null until onCreateView runs, and rebuilt with each new view.
     */
    public FolderImageAdapter folderAdapter;

    public static GalleryFragment newInstance(String bucketId) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString("bucketId", bucketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_album_grid, container, false);
        // The bucket id comes from the arguments set by newInstance. A fragment created any other
        // way has none, and requireArguments throws.
        folderAdapter = new FolderImageAdapter(requireActivity(), requireArguments().getString("bucketId"));
        RecyclerView grid = view.findViewById(ViewIds.album_grid);
        grid.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        grid.setAdapter(folderAdapter);
        return view;
    }
}
