/*
 * Shows one folder's tracks in a RecyclerView inside a LocalMusicFragment tab. It reads its folder
 * id and tab index from the arguments set by TabPagerAdapter. It keeps its adapter and
 * recyclerView in public fields, which the parent reaches by pager tag to scroll, refresh and
 * clear the selection.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;

public class MusicListFragment extends Fragment {

    public SongAdapter adapter;
    /**
     * Stays -1 unless the arguments carry "dirid".
     */
    public int dirId = -1;
    public LocalMusicFragment parentFragment;
    public Context context;
    public RecyclerView recyclerView;
    public RelativeLayout loadingLayout;
    public int tabIndex = -1;
    /**
     * The constructor TabPagerAdapter uses; it stores the parent in parentFragment.
     */
    public MusicListFragment(LocalMusicFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public int getDirId() {
        return dirId;
    }
    public int getTabIndex() {
        return tabIndex;
    }
    /**
     * No-argument constructor; parentFragment stays null on this path.
     */
    public MusicListFragment() {
    }

    public void setupAdapter() {
        // The parent passed to SongAdapter comes from getParentFragment(), not from the
        // parentFragment field.
        adapter = new SongAdapter(this, (LocalMusicFragment) getParentFragment(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadingLayout.setVisibility(View.GONE);
        Log.e("EPEP", "settingAdapter() end" + tabIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context; // Initialize context in onAttach
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dirId and tabIndex both stay -1.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.dirId = bundle.getInt("dirid", -1);
            this.tabIndex = bundle.getInt("TabIndex", -1);
        }
        Log.e("GetIndex", "" + tabIndex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d("EPEP", "onCreateView() called");
        View v = inflater.inflate(LayoutIds.f_music_list, container, false);

        loadingLayout = v.findViewById(ViewIds.rlLoading);
        recyclerView = v.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        ((Activity) container.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreateView runs on the main thread, so Activity.runOnUiThread runs this at
                // once. The adapter is therefore set before the view is returned, and a setup
                // failure is only logged.
                try {
                    setupAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Error", "Ex : " + e.getMessage());
                }
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
