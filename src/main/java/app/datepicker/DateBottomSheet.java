/*
 * newInstance stores the JSON in the fragment arguments, so it survives fragment recreation.
 * onCreateView parses it into data and builds one EditText per item of its "data" array, in a
 * scrolling column ending in an OK button. sendTexts writes each field back into that same parsed
 * object by position, sends the whole JSON to the Unity object "SelectText" through
 * "ReceiveEditedText", and then dismisses the sheet.
 */
package app.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The template's text editor (AndroidPluginClass.EditInput): one field per "text" of the JSON's
 * "data" items; Done writes the edited texts back into the same JSON and sends it to Unity.
 */
public class DateBottomSheet extends BottomSheetDialogFragment {
    public JSONObject data;
    public ArrayList<EditText> fields = new ArrayList<>();

    public static DateBottomSheet newInstance(String json) {
        DateBottomSheet sheet = new DateBottomSheet();
        Bundle args = new Bundle();
        args.putString("json", json);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        try {
            // A JSONException stops adding fields, but the OK button is still added below whatever
            // fields were built.
            data = new JSONObject(getArguments().getString("json"));
            JSONArray items = data.getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                EditText field = new EditText(getContext());
                // optString gives an empty field for an item with no "text" key instead of
                // throwing.
                field.setText(items.getJSONObject(i).optString("text"));
                fields.add(field);
                list.addView(field);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button done = new Button(getContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> sendTexts());
        list.addView(done);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    public void sendTexts() {
        try {
            JSONArray items = data.getJSONArray("data");
            // Fields map to items by index, so the i-th field replaces only the i-th item's
            // "text"; the other keys of each item are kept.
            for (int i = 0; i < fields.size(); i++) {
                items.getJSONObject(i).put("text", fields.get(i).getText().toString());
            }
            UnityPlayer.UnitySendMessage("SelectText", "ReceiveEditedText", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismisses even when writing fails, so the sheet never stays open after OK.
        dismiss();
    }
}
