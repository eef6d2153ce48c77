/*
 * Binds a list of captions to rows that show each caption's subtitle and signal state only through
 * view selection. The constructor casts its context to UnityPlayerActivity, so the adapter can
 * only be built from that activity. Each bind compares the row's subtitle with a stored preference
 * and with the activity's current templateCategory. The view holder is an inner class and reads
 * the adapter's items and context, not the list handed to its constructor, so replacing the
 * adapter's items field changes what later binds show.
 */
package app.adapter2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;

import util.AdPrefs;
import app.media2.Caption;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;

public class DripDataAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList items;
    public LayoutInflater inflater;
    public UnityPlayerActivity unityActivity;

    public DripDataAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        unityActivity = (UnityPlayerActivity) context;
    }

    public void bindItem(DripDataViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public DripDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is looked up again each time a row is created and kept in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(LayoutIds.tool_row_item, parent, false);
        return new DripDataViewHolder(convertView, items);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((DripDataViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DripDataViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout itemLayout, highlightLayout;

        public DripDataViewHolder(View view, ArrayList items) {
            super(view);
            this.nameText = (TextView) view.findViewById(ViewIds.btnName);
            this.highlightLayout = (LinearLayout) view.findViewById(ViewIds.highlight_lay);
            itemLayout = (LinearLayout) view.findViewById(ViewIds.item_lay);
        }

        public void bindData(final int position) {
            // The preference stored under CATEGORY_INFO_KEY plus the subtitle clears the row's
            // selected state only when its value equals the subtitle, ignoring case. A missing key
            // reads as the empty default, so the row stays selected.
            nameText.setText(((Caption) items.get(position)).getSubtitle());
            String drip = AdPrefs.getInstance(context).getString(AdPrefs.CATEGORY_INFO_KEY + ((Caption) items.get(position)).getSubtitle(), "");
            if (drip.equalsIgnoreCase(((Caption) items.get(position)).getSubtitle())) {
                itemLayout.setSelected(false);
            } else {
                itemLayout.setSelected(true);
            }
            // The category open in the activity overrides the stored flag: its row gets the name
            // and highlight selected and the item layout unselected. Other rows keep the flag
            // result from above.
            if (unityActivity.templateCategory.equals(((Caption) items.get(position)).getSubtitle())) {
                nameText.setSelected(true);
                highlightLayout.setSelected(true);
                itemLayout.setSelected(false);
                Log.e("LoadDripData", "adapter position : " + position);
            } else {
                nameText.setSelected(false);
                highlightLayout.setSelected(false);
            }
        }
    }
}
