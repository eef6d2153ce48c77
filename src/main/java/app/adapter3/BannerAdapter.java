/*
 * Feeds an image slider with one page per Account entry in the list. Each page loads its image
 * with Glide from the entry's token, showing a fixed placeholder until the load finishes. Tapping
 * a page increments the application-wide themeClickCount and opens the entry's username as a VIEW
 * URI. If no activity can handle that URI, a short toast is shown and a store details page built
 * from the same value is opened instead.
 */
package app.adapter3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.imagebackgroundremove.app.MyApplication;
import com.smarteist.autoimageslider.SliderViewAdapter;

import app.media.FileUtils;

import java.util.ArrayList;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.media2.Account;

public class BannerAdapter extends SliderViewAdapter {
    /**
     * Held by reference and read on every getCount and bind, so the slider's page count follows
     * whatever the caller later puts in this list.
     */
    public ArrayList<Account> items;

    public FileUtils fileHelper;

    /**
     * Used for Glide requests and for starting activities; the intents carry
     * FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start them.
     */
    public Context context;
    public ColorDrawable placeholderColors[] = {
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };

    public BannerAdapter(Context context, ArrayList<Account> items) {
        this.context = context;
        this.items = items;
        fileHelper = new FileUtils();
    }

    /**
     * Keeps the whole inflated page as root so that the click listener covers the page and not
     * only the image.
     */
    public class BannerHolder extends ViewHolder {
        public ImageView image;
        public View root;

        public BannerHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ViewIds.img);
            this.root = view;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_banner, null);
        return new BannerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BannerHolder instances.
        bindBanner((BannerHolder) holder, position);
    }


    public void bindBanner(BannerHolder holder, int position) {

        // position must be below items.size(); a list that shrank after getCount was read makes
        // get throw IndexOutOfBoundsException.
        final Account account = items.get(position);
        Log.e("sdjndhsaj", "lanskjdshaj :  " + account.getToken());
        // centerInside scales the image down to fit inside the view without cropping it.
        Glide.with(context)
                .load(account.getToken())
                .centerInside()
                .apply(new RequestOptions().placeholder(DrawableRes.banner_placeholder))
                .into(holder.image);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // A full web URL usually resolves to a browser; a value no installed activity
                // matches makes startActivity throw ActivityNotFoundException and moves to the
                // catch block.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(account.getUsername()));
                // NEW_TASK is needed when context is not an activity, and CLEAR_TASK clears any
                // existing task of the target before it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), getContext().getString(StringIds.error_404_not_found), Toast.LENGTH_SHORT).show();
                    // Treats the same value as a package id, so a username of "com.example.app"
                    // yields a details URL ending in "?id=com.example.app".
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + account.getUsername()));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent2);
                }
            }
        });
    }

    private Context getContext() {
        return context;
    }
}
