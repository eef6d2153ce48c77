/*
 * A bottom sheet that shows the recently used attachments in a three-column grid and lets the user
 * drag them into a new order. When the sheet opens, it copies the application's recent-item list
 * into two lists: a frozen snapshot and a working list. The drag callbacks hand each swap to the
 * adapter. On Done, the two lists are compared, and the new order is sent to the Unity scene and
 * handed to the host activity only when they differ. A native ad area is shown, filled from a
 * cached ad or by asking the application to load one, unless the stored subscription flag is "1".
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.ImageOrderAdapter;
import app.media2.Attachment;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.resourceids.BottomSheetIdRes;
import util.AdLog;
import util.AdPrefs;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach. It is used for preferences, the grid layout manager and the adapter, and on
     * Done it is cast to UnityPlayerActivity, so the host must be that activity.
     */
    public Context context;
    public ImageView closeButton, doneButton;
    public View sheetView;
    public RecyclerView imageRecycler;
    public ImageOrderAdapter imageAdapter;
    /**
     * originalImages stays null until setupRecycler runs. After that it is a separate list from
     * selectedImages, so reordering the working list leaves the snapshot in its old order.
     */
    public ArrayList originalImages, selectedImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.bottom_sheet_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.dialog_image_order, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sheetView = view.findViewById(ViewIds.sheet_layout);
        closeButton = view.findViewById(ViewIds.image_order_close);
        doneButton = view.findViewById(ViewIds.image_order_done);
        imageRecycler = view.findViewById(ViewIds.image_recycler);
        LinearLayout bannerContainer = view.findViewById(ViewIds.native_ad_container);

        LinearLayout subView = view.findViewById(ViewIds.native_ad_layout);

        // Only the value "1" hides the ad layout; the default "0" or any other value goes on to
        // show or load an ad.
        String subState = AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0");
        if (subState.equalsIgnoreCase("1")) {
            subView.setVisibility(View.GONE);
        } else {
            // A cached native ad is reused when present. Its view is moved into this container
            // after the container's old children are removed, and the container is hidden if the
            // ad has no view yet.
            if (MyApplication.getInstance().themeChangeNativeAd != null) {
                View nativeView =  MyApplication.getInstance().themeChangeNativeAd.getAdView();
                if (nativeView != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(nativeView);

                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            } else {
                // Registers the container with the application so that the ad load it starts can
                // target this sheet; onDestroy sets it back to null.
                MyApplication.getInstance().themeNativeContainer = bannerContainer;
                MyApplication.getInstance().loadThemeChangeNativeAd();
            }
        }
        Dialog d = getDialog();
        // Sizing waits for the show event because the sheet content has a measured height only
        // after layout.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                setupSheet(d);
            }
        });
        // Must run before bindListeners' handlers can fire, because Done compares originalImages,
        // which this call creates.
        setupRecycler();

        bindListeners();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    private void setupRecycler() {
        // Clearing first stops a second view creation from appending the recent items twice.
        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }
        // A new list holding the same Attachment objects, so only the order can differ between the
        // snapshot and the working list.
        originalImages = new ArrayList<>(MyApplication.recentItems);
        selectedImages.addAll(originalImages);

        for (int i = 0; i < selectedImages.size(); i++) {
            AdLog.logDebug("TagSwap", "Before->" + ((Attachment) selectedImages.get(i)).getName());

        }

        imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter receives this dialog rather than a list.
        imageAdapter = new ImageOrderAdapter(context, this);
        imageRecycler.setAdapter(imageAdapter);
        // Attaching the helper is what enables long-press dragging of grid cells.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(imageRecycler);
    }

    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only drag movement is declared and no swipe directions, so onSwiped never has work
            // to do.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 51);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Accepting every target lets a cell be dropped over any other cell.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Swaps by the holders' current adapter positions, once for each target the dragged
            // cell crosses.
            imageAdapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // State 0 is the idle state, reached when the drag is released. The full rebind is
            // posted so that it runs after the helper finishes its own release handling.
            if (actionState == 0) {
                imageRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };


    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button tap in these sheets adds one to the application-wide click counter.
                MyApplication.getInstance().themeClickCount++;
                dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                // ArrayList.equals compares element by element in order. For example, [A,B,C]
                // against [A,B,C] just closes the sheet, while [B,A,C] is sent on.
                if (originalImages.equals(selectedImages)) {
                    AdLog.logDebug("ArrayCheck", "Both Equal");

                    dismiss();

                } else {
                    AdLog.logDebug("ArrayCheck", "Both Diff");

                    JSONObject obj = new JSONObject();
                    JSONArray imageArray = new JSONArray();
                    try {
                        for (int i = 0; i < selectedImages.size(); i++) {
                            // Attachments with a null name are skipped, so the JSON array can be
                            // shorter than the list.
                            if (((Attachment) selectedImages.get(i)).getName() != null)
                                imageArray.put(((Attachment) selectedImages.get(i)).getName());
                        }

                        obj.put("imagesPath", imageArray);
                        obj.put("videoSize", 0);
                        // The Unity object "LoadTransitionImage" receives {"imagesPath":[names in
                        // new order],"videoSize":0} in its "LoadNewImages" method. The activity's
                        // list is then replaced with the working list and its adapter refreshed.
                        UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", obj.toString());
                        ((UnityPlayerActivity) context).imageList = selectedImages;
                        ((UnityPlayerActivity) context).imageAdapter.notifyDataSetChanged();
                        dismiss();


                    } catch (JSONException e) {
                        // If JSON building fails, the sheet stays open and nothing is sent.
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the sheet, so it is not shown again when the screen comes back.
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the application's reference to this sheet's ad container.
        MyApplication.getInstance().themeNativeContainer = null;
    }

    private void adjustSheetHeight(BottomSheetDialog sheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(BottomSheetIdRes.bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            // The standard sheet container takes the measured height of the sheet layout and is
            // then expanded, so the whole layout shows without a partial peek.
            layoutParams.height = sheetView.getMeasuredHeight();
        }
        bottomSheet.setLayoutParams(layoutParams);
        // 3 is the expanded state
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupSheet(BottomSheetDialog d) {
        adjustSheetHeight(d);
    }

}
