/*
 * Rewrites theme, song and app listings from a server JSON response so that relative file names
 * become full paths, then hands the results to OfflineJsonStore for offline use. Each public
 * method reads the shared path prefixes such as bundle_path and thumb_small_path before touching
 * any item, edits the item objects in place, and saves arrays built from them. Categories in
 * "data" each carry a "themes" array, and the theme methods also merge the "newTheme" list with
 * the category themes into one array. Every method catches JSONException itself and only logs it,
 * so callers see no error, and files saved before a failure stay saved.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AdPrefs;

/**
 * Holds no state, so each call depends only on the response and context it is given.
 */
public class ThemeJsonParser {

    /**
     * Saves the raw response, the rewritten trending list, one theme file per category and the
     * category tab list, in that order. A JSONException at any step stops the remaining saves.
     */
    public void parseThemeData(JSONObject response, Context context) {

        try {

            // Runs before any key is checked, so the raw response is stored even when a later step
            // throws.
            OfflineJsonStore.saveThemeJson(response.toString(), "AllThemeData");

            // The value is discarded; the call only makes a missing key throw here, before any
            // item is rewritten.
            response.getString("category_path");
            String bundle_path = response.getString("bundle_path");
            response.getString("thumb_big_path");
            String thumb_small_path = response.getString("thumb_small_path");
            response.getString("sound_path");


            Log.e("RetrofitResponce", response.toString());
            Log.d("ShowAdCount", "setNewJsonData Call : ");
            JSONArray datajson = response.getJSONArray("data");
            // Receives each trending item and every category theme whose Theme_Bundle is not null;
            // in this method it is only logged.
            JSONArray all_theme_json = new JSONArray();
            Log.e("setNewJsonData", "" + datajson);
            JSONArray JSonArray_Trending_Theme = response.getJSONArray("newTheme");

            for (int j = 0; j < JSonArray_Trending_Theme.length(); j++) {

                JSONObject jsonobjTrendingTheme = JSonArray_Trending_Theme.getJSONObject(j);
                String Theme_Bundle_Trending = jsonobjTrendingTheme.getString("Theme_Bundle");
                String tumb_Trending = jsonobjTrendingTheme.getString("Thumnail_Small");

                // When the stored subscription flag is "1", compared ignoring case, the item is
                // marked non-premium; a missing flag defaults to "0" and leaves Is_Preimum
                // unchanged.
                if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                    jsonobjTrendingTheme.put("Is_Preimum", "0");
                }

                // Plain string concatenation: with bundle_path "themes/" and Theme_Bundle "a.zip"
                // the stored value becomes "themes/a.zip", so the prefix must carry its own
                // separator.
                jsonobjTrendingTheme.put("Theme_Bundle", bundle_path + Theme_Bundle_Trending);
                jsonobjTrendingTheme.put("Thumnail_Small", thumb_small_path + tumb_Trending);

                // If Theme_Info parses as a JSON object, App_Version gets the prefix; otherwise
                // Theme_Info itself does, so "info.txt" becomes bundle_path + "info.txt". A
                // missing App_Version also throws inside the try and sends control to the catch. A
                // missing Theme_Info makes the catch throw again and ends the whole parse.
                try {
                    // Throws when Theme_Info is not a JSON object
                    new JSONObject(jsonobjTrendingTheme.getString("Theme_Info"));
                    String appVersion = jsonobjTrendingTheme.getString("App_Version");
                    jsonobjTrendingTheme.put("App_Version", bundle_path + appVersion);
                } catch (JSONException e) {
                    String themeInfo = jsonobjTrendingTheme.getString("Theme_Info");
                    jsonobjTrendingTheme.put("Theme_Info", bundle_path + themeInfo);
                }

                // Appends the same object that was just edited, so the merged list holds the
                // rewritten values.
                all_theme_json.put(JSonArray_Trending_Theme.getJSONObject(j));
            }

            // Saved after the loop, so every stored trending item already carries full paths and
            // the premium override.
            OfflineJsonStore.saveThemeJson(JSonArray_Trending_Theme.toString(), "Trending");

            JSONArray category_json_array = new JSONArray();
            //Outer Loop
            for (int i = 0; i < datajson.length(); i++) {
                JSONObject jsonobj1 = datajson.getJSONObject(i);
                String Id = jsonobj1.getString("Id");
                String Cat_Name = jsonobj1.getString("Cat_Name");
                // The empty string marks "absent": a key that is missing or holds "" is left out
                // of the tab entry.
                String themes_total_count = "";
                if (jsonobj1.has("themes_total_count")) {
                    themes_total_count = jsonobj1.getString("themes_total_count");
                }
                JSONObject category_json_sub_obj = new JSONObject();
                category_json_sub_obj.put("Id", Id);
                category_json_sub_obj.put("Cat_Name", Cat_Name);
                if (!themes_total_count.equals("")) {
                    category_json_sub_obj.put("themes_total_count", themes_total_count);
                }

                category_json_array.put(category_json_sub_obj);

                //---------------------------------- All Theme Json Start-----------------------------------------------------------

                JSONArray theme_array = jsonobj1.getJSONArray("themes");
                JSONArray json_array = new JSONArray();

                // Inner loop
                Log.e("TotalTheme", theme_array.toString());
                for (int k = 0; k < theme_array.length(); k++) {
                    JSONObject jsonobjTheme = theme_array.getJSONObject(k);

                    if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        jsonobjTheme.put("Is_Preimum", "0");
                    }

                    // isNull is true for a missing key or a JSON null, so such themes are skipped
                    // entirely and appear in neither the category file nor the merged list.
                    if (!jsonobjTheme.isNull("Theme_Bundle")) {

                        String Theme_Bundle = jsonobjTheme.getString("Theme_Bundle");
                        String tumb = jsonobjTheme.getString("Thumnail_Small");

                        jsonobjTheme.put("Theme_Bundle", bundle_path + Theme_Bundle);
                        jsonobjTheme.put("Thumnail_Small", thumb_small_path + tumb);
                        try {
                            // Throws when Theme_Info is not a JSON object
                            new JSONObject(jsonobjTheme.getString("Theme_Info"));
                            String appVersion = jsonobjTheme.getString("App_Version");
                            jsonobjTheme.put("App_Version", bundle_path + appVersion);
                        } catch (JSONException e) {
                            String themeInfo = jsonobjTheme.getString("Theme_Info");
                            jsonobjTheme.put("Theme_Info", bundle_path + themeInfo);
                        }
                        all_theme_json.put(theme_array.getJSONObject(k));
                        json_array.put(theme_array.getJSONObject(k));
                    }

                }

                // The file name is the category name, so two categories sharing a Cat_Name pass
                // the same name to saveThemeFile.
                OfflineJsonStore.saveThemeFile(json_array.toString(), Cat_Name);

            }


            // Reached only after every category has parsed, so a failure in any category leaves
            // the tab list unsaved.
            OfflineJsonStore.saveTabJson(category_json_array.toString());

            Log.e("WhatsNewJson", all_theme_json.toString());


        } catch (JSONException e) {
            Log.e("RetrofitResponce", "Error.. " + e.getMessage());
            e.printStackTrace();

        }
    }


    /**
     * Prefixes bundle paths for the new-release list and for each category's items, then saves
     * them through the song storage calls, along with a category list whose entries get an empty
     * Category_image.
     */
    public void parseNewReleases(JSONObject response, Context context) {

        try {
            // These reads only make a missing prefix key end the parse before anything is saved.
            response.getString("category_path");
            String bundle_path = response.getString("bundle_path");
            response.getString("thumb_big_path");
            response.getString("thumb_small_path");
            response.getString("sound_path");
            JSONArray newTheme = response.getJSONArray("newTheme");
            JSONArray datajson = response.getJSONArray("data");

            // There is no null check in this loop, so a new-release item without Theme_Bundle
            // throws and aborts the rest of the method.
            for (int j = 0; j < newTheme.length(); j++) {
                JSONObject jsonobjTheme = newTheme.getJSONObject(j);
                String Theme_Bundle = jsonobjTheme.getString("Theme_Bundle");
                // Only Theme_Bundle is rewritten here; thumbnails and Theme_Info keep their
                // relative values.
                jsonobjTheme.put("Theme_Bundle", bundle_path + Theme_Bundle);
            }
            // Saved before the category loop, so it survives a later failure in "data".
            OfflineJsonStore.saveThemeFile(newTheme.toString(), "newRelease");

            JSONArray category_json_array = new JSONArray();
            JSONArray theme_json_array = new JSONArray();
            //Outer Loop
            for (int i = 0; i < datajson.length(); i++) {
                JSONObject jsonobj1 = datajson.getJSONObject(i);
                String Id = jsonobj1.getString("Id");
                String Cat_Name = jsonobj1.getString("Cat_Name");
                String themes_total_count = "";
                if (jsonobj1.has("themes_total_count")) {
                    themes_total_count = jsonobj1.getString("themes_total_count");
                }
                JSONObject category_json_sub_obj = new JSONObject();
                category_json_sub_obj.put("Id", Id);
                category_json_sub_obj.put("Cat_Name", Cat_Name);
                // Each tab entry gets an empty Category_image, unlike the tab entries built in
                // parseThemeData.
                category_json_sub_obj.put("Category_image", "");
                if (!themes_total_count.equals("")) {
                    category_json_sub_obj.put("themes_total_count", themes_total_count);
                }
                category_json_array.put(category_json_sub_obj);

                JSONArray theme_array = jsonobj1.getJSONArray("themes");


                //---------------------------------- All Theme Json Start-----------------------------------------------------------

                // Inner loop
                for (int k = 0; k < theme_array.length(); k++) {
                    JSONObject jsonobjTheme = theme_array.getJSONObject(k);
                    if (!jsonobjTheme.isNull("Theme_Bundle")) {
                        // A bundle that is empty or only whitespace is left as it is instead of
                        // becoming the bare prefix, but the item itself still stays in the array.
                        if (!(jsonobjTheme.getString("Theme_Bundle").trim().length() == 0)) {
                            String Theme_Bundle = jsonobjTheme.getString("Theme_Bundle");
                            jsonobjTheme.put("Theme_Bundle", bundle_path + Theme_Bundle);
                        }
                    }
                }

                // Saves the whole theme_array, including items with null or blank bundles, because
                // the loop edits in place and removes nothing.
                OfflineJsonStore.saveSongJson(theme_array.toString(), Cat_Name);

            }


            // Written only after every category has been stored.
            OfflineJsonStore.saveSongTabJson(category_json_array.toString());
            OfflineJsonStore.saveSongJson(theme_json_array.toString(), "searchlist");

            Log.e("WhatsNewJson", theme_json_array.toString());


        } catch (JSONException e) {
            Log.e("RetrofitResponce", "Error.. " + e.getMessage());
            e.printStackTrace();

        }
    }


    /**
     * Reads only the first category in "data", prefixes each of its thumbnails and saves the
     * result under "MoreApps".
     */
    public void parseMoreApps(JSONObject response, Context context) {

        try {
            String thumb_small_path = response.getString("thumb_small_path");

            JSONArray datajson = response.getJSONArray("data");
            // An empty "data" array makes this throw, so nothing is saved and the error is only
            // logged.
            JSONObject jsonobj = datajson.getJSONObject(0);
            JSONArray theme_array = jsonobj.getJSONArray("themes");

            for (int k = 0; k < theme_array.length(); k++) {
                JSONObject jsonobjTheme = theme_array.getJSONObject(k);
                // Each app item must have Thumnail_Small; one missing value aborts before the save
                // at the end.
                String tumb = jsonobjTheme.getString("Thumnail_Small");
                jsonobjTheme.put("Thumnail_Small", thumb_small_path + tumb);
                Log.e("dsfhgfshg", ">>>" + jsonobjTheme.toString());
            }

            OfflineJsonStore.saveThemeFile(theme_array.toString(), "MoreApps");

        } catch (JSONException e) {
            Log.e("RetrofitResponce", "Error.. " + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Prefixes three file fields of each search result, each with its own path, and saves the list
     * under "onlinesearchlist".
     */
    public void parseSearchList(JSONObject response, Context context) {
        try {
            response.getString("category_path");
            // Read only so that a missing key ends the parse; the bundle prefix is not applied to
            // search results.
            response.getString("bundle_path");
            String thumb_big_path = response.getString("thumb_big_path");
            String thumb_small_path = response.getString("thumb_small_path");
            String sound_path = response.getString("sound_path");

            JSONArray datajson = response.getJSONArray("data");
            JSONArray all_theme_json = new JSONArray();


            for (int j = 0; j < datajson.length(); j++) {
                JSONObject jsonobjSong = datajson.getJSONObject(j);

                String tumb_Trending = jsonobjSong.getString("Thumnail_Small");
                String img_Trending = jsonobjSong.getString("Thumnail_Big");
                String song_Trending = jsonobjSong.getString("SoundFile");

                // Example: thumb_small_path "s/" with "x.png" gives "s/x.png", thumb_big_path "b/"
                // with "y.png" gives "b/y.png", and sound_path "m/" with "z.mp3" gives "m/z.mp3".
                String tumb_Trending_url = thumb_small_path + tumb_Trending;
                String img_Trending_url = thumb_big_path + img_Trending;
                String song_Trending_url = sound_path + song_Trending;

                jsonobjSong.put("Thumnail_Small", tumb_Trending_url);
                jsonobjSong.put("Thumnail_Big", img_Trending_url);
                jsonobjSong.put("SoundFile", song_Trending_url);

                all_theme_json.put(jsonobjSong);

            }

            // The only save, done after the loop, so one malformed result means nothing is stored.
            OfflineJsonStore.saveSongJson(all_theme_json.toString(), "onlinesearchlist");
            Log.e("WhatsNewJson", all_theme_json.toString());


        } catch (JSONException e) {
            Log.e("RetrofitResponce", "Error.. " + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Builds the merged list of trending items and category themes with the same path rules as
     * parseThemeData, but without the subscription override or the per-category saves.
     */
    public void saveAllThemes(JSONObject response, Context context) {

        try {
            response.getString("category_path");
            String bundle_path = response.getString("bundle_path");
            response.getString("thumb_big_path");
            String thumb_small_path = response.getString("thumb_small_path");
            response.getString("sound_path");

            Log.e("RetrofitResponce", response.toString());
            Log.d("ShowAdCount", "setNewJsonData Call : ");
            JSONArray datajson = response.getJSONArray("data");
            JSONArray all_theme_json = new JSONArray();
            Log.e("setNewJsonData", "" + datajson);
            JSONArray newThemeArray = response.getJSONArray("newTheme");
            // Trending items here keep their Is_Preimum value whatever the subscription flag says.
            for (int j = 0; j < newThemeArray.length(); j++) {

                JSONObject jsonobjTrendingTheme = newThemeArray.getJSONObject(j);
                String Theme_Bundle_Trending = jsonobjTrendingTheme.getString("Theme_Bundle");
                String tumb_Trending = jsonobjTrendingTheme.getString("Thumnail_Small");

                jsonobjTrendingTheme.put("Theme_Bundle", bundle_path + Theme_Bundle_Trending);
                jsonobjTrendingTheme.put("Thumnail_Small", thumb_small_path + tumb_Trending);

                try {
                    // Throws when Theme_Info is not a JSON object
                    new JSONObject(jsonobjTrendingTheme.getString("Theme_Info"));
                    String appVersion = jsonobjTrendingTheme.getString("App_Version");
                    jsonobjTrendingTheme.put("App_Version", bundle_path + appVersion);
                } catch (JSONException e) {
                    String themeInfo = jsonobjTrendingTheme.getString("Theme_Info");
                    jsonobjTrendingTheme.put("Theme_Info", bundle_path + themeInfo);
                }

                all_theme_json.put(newThemeArray.getJSONObject(j));
            }



            JSONArray category_json_array = new JSONArray();
            //Outer Loop
            for (int i = 0; i < datajson.length(); i++) {
                JSONObject jsonobj1 = datajson.getJSONObject(i);
                String Id = jsonobj1.getString("Id");
                String Cat_Name = jsonobj1.getString("Cat_Name");
                String themes_total_count = "";
                if (jsonobj1.has("themes_total_count")) {
                    themes_total_count = jsonobj1.getString("themes_total_count");
                }
                JSONObject category_json_sub_obj = new JSONObject();
                category_json_sub_obj.put("Id", Id);
                category_json_sub_obj.put("Cat_Name", Cat_Name);
                if (!themes_total_count.equals("")) {
                    category_json_sub_obj.put("themes_total_count", themes_total_count);
                }

                category_json_array.put(category_json_sub_obj);

                //---------------------------------- All Theme Json Start-----------------------------------------------------------

                JSONArray theme_array = jsonobj1.getJSONArray("themes");

                // Inner loop
                Log.e("TotalTheme", theme_array.toString());
                for (int k = 0; k < theme_array.length(); k++) {
                    JSONObject jsonobjTheme = theme_array.getJSONObject(k);
                    // Themes with a missing or null Theme_Bundle are skipped, as in
                    // parseThemeData.
                    if (!jsonobjTheme.isNull("Theme_Bundle")) {

                        String Theme_Bundle = jsonobjTheme.getString("Theme_Bundle");
                        String tumb = jsonobjTheme.getString("Thumnail_Small");

                        jsonobjTheme.put("Theme_Bundle", bundle_path + Theme_Bundle);
                        jsonobjTheme.put("Thumnail_Small", thumb_small_path + tumb);
                        // As in the trending loop, Theme_Info decides whether App_Version or
                        // Theme_Info itself gets the prefix.
                        try {
                            // Throws when Theme_Info is not a JSON object
                            new JSONObject(jsonobjTheme.getString("Theme_Info"));
                            String totalano = jsonobjTheme.getString("App_Version");
                            jsonobjTheme.put("App_Version", bundle_path + totalano);
                        } catch (JSONException e) {
                            String totalano = jsonobjTheme.getString("Theme_Info");
                            jsonobjTheme.put("Theme_Info", bundle_path + totalano);
                        }
                        all_theme_json.put(theme_array.getJSONObject(k));
                    }
                }
            }

            // Written once at the end, so a JSONException anywhere above leaves "AllThemes"
            // unchanged.
            OfflineJsonStore.saveThemeFile(all_theme_json.toString() , "AllThemes");

        } catch (JSONException e) {
            Log.e("RetrofitResponce", "Error.. " + e.getMessage());
            e.printStackTrace();

        }
    }

}
