/*
 * Keeps a local cache of ad data: a category list plus one particle file per category, stored as
 * JSON under the app's private AdDetails directory. It also turns a category's particles into
 * AdDetail objects. mGetOurAdsDataFromServerOrFile chooses between the cache and a Retrofit
 * request. A successful response goes through cacheServerData, which writes the files, then
 * loadCache, which parses the category list into the category field. getAdsForCategory later reads
 * the particle file of a matching category and appends parsed entries to alAdData through
 * parseAdDetails, while AdPrefs holds the last load time and the server's path prefixes.
 */
package util;

import android.content.Context;

import com.example.imagebackgroundremove.app.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorletia.retrofit.APIClient;

import app.device.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import model.Category;
import model.Particle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdDataLoader {

    /**
     * Set by getAdsForCategory to the name it was last asked for, and compared case-insensitively
     * with each category's name.
     */
    public String categoryName;
    public Context context;
    public AdPrefs prefs;

    /**
     * Null until loadCache or getAdsForCategory parses the category file; an empty list when the
     * file has no entries or its first entry fails to parse.
     */
    public ArrayList<Category> category;
    /**
     * Accumulates AdDetail entries from every parseAdDetails call; nothing in this class clears
     * it, so it grows across calls.
     */
    public ArrayList<AdDetail> alAdData;

    /**
     * With isShowAd false nothing is loaded; category stays null and is filled lazily by
     * getAdsForCategory from whatever file is already on disk.
     */
    public AdDataLoader(Context context, boolean isShowAd) {

        AdLog.logError("GetAdsData", "GetOurAdDetails Call");
        this.context = context;
        this.prefs = AdPrefs.getInstance(context);

        this.alAdData = new ArrayList<>();

        if (isShowAd) {
            mGetOurAdsDataFromServerOrFile();
        }

    }

    // Loads the ads data from the cached file, or from the server when the cache is stale or missing
    public final void mGetOurAdsDataFromServerOrFile() {

        // The category file doubles as the marker that a cache exists; when present, its age alone
        // decides the source, and no network check is made before refetching because onFailure
        // falls back to the cache.
        if (readCategoriesJson(context) != null) {

            String currentTimeStamp = String.valueOf(System.currentTimeMillis());
            // With no stored load time the fixed default is used as the start point for measuring
            // the cache's age.
            String lastTimeLoadBannerAds = prefs.getString("pref_last_load_time_banner_ads", "1570007491990");

            Date d1 = new Date(Long.parseLong(currentTimeStamp));
            Date d2 = new Date(Long.parseLong(lastTimeLoadBannerAds));

            long differenceMilli = d1.getTime() - d2.getTime();

            long diffmin = TimeUnit.MILLISECONDS.toMinutes(differenceMilli);

            AdLog.logError("GetAdsData", "Difference=>" + diffmin);

            // 2800 minutes is about 46.7 hours; for example a load 2000 minutes ago reads the
            // cache, while one 3000 minutes ago fetches again.
            if (diffmin >= 2800L) {

                fetchFromServer();

            } else {
                loadCache();
            }

        } else if (NetworkUtil.isNetworkAvailable(context)) {

            // No cache file but a network: fetch; with no network nothing is loaded and category
            // stays null.
            fetchFromServer();

        } else {

            AdLog.logError("GetAdsData", "Internet Not Available");
        }
    }

    /**
     * Reparses only the category file into category; a missing file leaves the previous list in
     * place, and particle files are read later per category by getAdsForCategory.
     */
    public final void loadCache() {

        String strResult = readCategoriesJson(context);
        if (strResult != null) {
            this.category = parseCategories(context, strResult);
        }
    }

    /**
     * Returns the AdDetails directory under /data/data/<package>, creating it when missing; every
     * read and write calls it again, so a deleted directory is recreated on next use.
     */
    public static String getAdsDirectory(Context context) {

        String offlineAssetRootPath = "/data/data/" + context.getPackageName() + "/AdDetails";

        File sdcard_offlineAssetRootPath = new File(offlineAssetRootPath);
        if (!sdcard_offlineAssetRootPath.exists()) {

            // mkdir creates only the last level and its result is ignored; if it fails, later file
            // operations throw and are caught by their callers.
            sdcard_offlineAssetRootPath.mkdir();
        }

        AdLog.logDebug("GetAdsData", "AssetRootPath = " + offlineAssetRootPath);
        return sdcard_offlineAssetRootPath.getAbsolutePath().toString();
    }

    /**
     * Overwrites all_our_ads_data.json with str; failures are printed and the method returns
     * normally, so the caller cannot tell whether the write happened.
     */
    public static void saveCategoriesJson(Context context, String str) {
        try {

            String alloudsdir = getAdsDirectory(context);

            FileWriter writer = new FileWriter(alloudsdir + "/" + "all_our_ads_data" + ".json");
            writer.write(str);
            writer.flush();
            writer.close();

            AdLog.logDebug("GetAdsData", "mCreateAndSaveTabJsonFile() called Save Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole category file decoded with the platform default charset, or null when the
     * file does not exist or reading throws; every caller treats null as no cache.
     */
    public static String readCategoriesJson(Context context) {

        String jsonFileString = null;
        try {
            File ccolloudeadsdata_file = new File(getAdsDirectory(context), "all_our_ads_data" + ".json");
            if (ccolloudeadsdata_file.exists()) {

                FileInputStream stream = new FileInputStream(ccolloudeadsdata_file);

                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                jsonFileString = new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFileString;
    }

    /**
     * Writes one category's particle array to Key.json; Key is the category name, so two
     * categories with the same name share one file and the later write wins, and a key rejected by
     * particleFile means nothing is written.
     */
    public static void saveParticleJson(Context context, String str, String Key) {

        try {

            String alloudsdir = getAdsDirectory(context);

            FileWriter writer = new FileWriter(particleFile(alloudsdir, Key));
            writer.write(str);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, the key resolves outside the directory, or reading
     * fails; parseAdDetails ignores a null input.
     */
    public static String readParticleJson(Context context, String Key) {

        try {

            String alloudsdir = getAdsDirectory(context);

            AdLog.logDebug("GetAdsData", "onRead : " + alloudsdir + "/" + Key + ".json");
            File ccolloudeadsdata_file = particleFile(alloudsdir, Key);

            FileInputStream stream = new FileInputStream(ccolloudeadsdata_file);

            int size;

            size = stream.available();

            byte[] buffer = new byte[size];

            stream.read(buffer);
            stream.close();

            String jsaonString = new String(buffer);

            return jsaonString;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares canonical paths so that the resolved file must lie somewhere under the directory:
     * key "a/b" gives dir/a/b.json and passes, while "../x" resolves to the parent and throws
     * IOException.
     */
    private static File particleFile(String dir, String key) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File file = new File(base, key + ".json").getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid particle file name: " + key);
        }
        return file;
    }

    /**
     * Parses the category file on first use, then reads the particle file of every category whose
     * name matches and appends its entries to alAdData; returns null when there is no cache file,
     * no categories, or an exception is thrown.
     */
    public ArrayList<AdDetail> getAdsForCategory(String categoryName) {
        try {

            this.categoryName = categoryName;

            if (category == null) {

                String strResult = readCategoriesJson(context);
                if (strResult != null) {
                    category = parseCategories(context, strResult);
                } else {
                    return null;
                }
            }

            if (category.size() > 0) {

                for (int i = 0; i < category.size(); i++) {

                    if (category.get(i).getName().equalsIgnoreCase(this.categoryName)) {

                        // The file key is the stored category name, not the argument, so a
                        // case-insensitive match still reads the file saved under the server's
                        // spelling.
                        String strResult = readParticleJson(context, category.get(i).getName());

                        parseAdDetails(strResult);
                    }
                }
                // Returns the loader's own list, so the caller shares it; with no matching
                // category it comes back unchanged, possibly empty.
                return alAdData;
            } else {

                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the app version code and returns at once; results arrive through the callback, so
     * category is not yet updated when this method returns.
     */
    public final void fetchFromServer() {

        APIClient.ApiInterface apiService =
                APIClient.getClient().create(APIClient.ApiInterface.class);
        Call call = apiService.doGetParticles(MyApplication.appVersionCode);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response obj) {
                AdLog.logError("GetAdsData", "onResponse : " + obj.toString());
                if (obj.isSuccessful()) {
                    AdLog.logError("GetAdsData", "onResponse Successful");

                    JSONObject res = null;
                    try {
                        // The body is cast to a Gson JsonElement and serialized back to text so
                        // org.json can parse it; a body that is not a JSON object makes the
                        // JSONObject constructor throw JSONException, handled below.
                        res = new JSONObject(new Gson().toJson((JsonElement) obj.body()));

                        String currentTimeStamp = String.valueOf(System.currentTimeMillis());

                        // The load time is stored before the files are written, so even if
                        // cacheServerData stops on bad data, the next 2800 minutes read whatever
                        // cache exists.
                        prefs.putString("pref_last_load_time_banner_ads", currentTimeStamp);

                        cacheServerData(res);

                        // Reads back the category file just written so category reflects the new
                        // data.
                        loadCache();

                    } catch (JSONException e) {
                        AdLog.logError("GetAdsData", "" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {

                    // A non-2xx status changes neither the stored time nor category.
                    AdLog.logError("GetAdsData", "onResponse Fali");

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                AdLog.logError("GetAdsData", "onFailure");
                AdLog.logError("GetAdsData", "Error :  " + t.getMessage());
                // On a network failure the existing cache, if any, is used.
                loadCache();
            }
        });

    }

    /**
     * Turns the stored category array into Category objects; a null input gives an empty list.
     */
    public static ArrayList<Category> parseCategories(Context context, String strResult) {
        ArrayList<Category> allParticleCat = new ArrayList<>();
        String cat_name = "";
        if (strResult != null) {
            try {
                JSONArray array = new JSONArray(strResult);

                for (int j = 0; j < array.length(); j++) {

                    Category card = new Category();
                    JSONObject object = array.getJSONObject(j);

                    String category = object.getString("pcat_name");

                    if (cat_name.equals("")) {
                        cat_name = category;
                    } else {
                        cat_name = cat_name + "?" + category;
                    }
                    // pcat_id is stored as a string and parsed to int here; a non-numeric value
                    // throws NumberFormatException, which this method does not catch.
                    card.setId(Integer.parseInt(object.getString("pcat_id")));
                    card.setName(object.getString("pcat_name"));
                    card.setCategoryImagePath(object.getString("category_image_path"));
                    card.setParticlePath(object.getString("particle_path"));

                    allParticleCat.add(card);
                }

            } catch (JSONException e) {
                // A JSONException stops the loop; categories parsed before it are still returned.
                e.printStackTrace();
            }
        }

        return allParticleCat;
    }

    /**
     * Takes the full server response, stores its three path prefixes, and splits its data array
     * into per-category particle files plus one category list file.
     */
    public void cacheServerData(JSONObject jsResponseData) {

        try {

            AdLog.logError("GetAdsData", jsResponseData.toString());

            // All three prefixes are required; a missing one throws before anything is stored or
            // written.
            String category_image_path = jsResponseData.getString("category_image_path");
            String particle_path = jsResponseData.getString("particle_path");
            String particle_image_path = jsResponseData.getString("particle_image_path");

            // Kept for other readers of AdPrefs; this class uses only the local copies.
            prefs.putString("category_image_path", category_image_path);
            prefs.putString("particle_path", particle_path);
            prefs.putString("particle_image_path", particle_image_path);

            JSONArray allParticelCategories = jsResponseData.getJSONArray("data");

            // Save every category's particles to its own file, then the category list
            if (allParticelCategories != null) {
                int particleCategoryCount = allParticelCategories.length();

                JSONArray array = new JSONArray();
                String cat_name = "";
                for (int i = 0; i < allParticelCategories.length(); i++) {

                    JSONObject jsParticleCat = allParticelCategories.getJSONObject(i);

                    String category = jsParticleCat.getString("pcat_name");
                    String pcat_id = jsParticleCat.getString("pcat_id");

                    if (cat_name.equals("")) {
                        cat_name = category;
                    } else {
                        cat_name = cat_name + "?" + category;
                    }
                    // The stored category record keeps the id, name and three prefixes but not the
                    // particles, which go to a file of their own.
                    JSONObject particalCats = new JSONObject();
                    particalCats.put("pcat_id", pcat_id);
                    particalCats.put("pcat_name", category);
                    particalCats.put("category_image_path", category_image_path);
                    particalCats.put("particle_path", particle_path);
                    particalCats.put("particle_image_path", particle_image_path);

                    array.put(particalCats);

                    JSONArray allsubParticels = jsParticleCat.getJSONArray("particle");
                    if (allsubParticels != null) {
                        int particlesCount = allsubParticels.length();
                        for (int j = 0; j < particlesCount; j++) {

                            JSONObject jsParticle = allsubParticels.getJSONObject(j);
                            // Relative paths are prefixed in place, e.g. particle_path "p/" and
                            // part_filepath "a.zip" give "p/a.zip"; null or absent values are left
                            // as they are.
                            if (!jsParticle.isNull("part_filepath")) {
                                jsParticle.put("part_filepath", particle_path + jsParticle.getString("part_filepath"));
                            }

                            if (!jsParticle.isNull("part_image")) {
                                jsParticle.put("part_image", particle_image_path + jsParticle.getString("part_image"));
                            }
                        }
                    }
                    // Written once per category, before the category list, with the category name
                    // as the file key.
                    saveParticleJson(context, allsubParticels.toString(), category);
                }
                // Written last, so the category file that marks a cache appears only after the
                // loop has handled every category in this response without a JSONException.
                saveCategoriesJson(context, array.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*Parse particle detail*/
    public final void parseAdDetails(String strResult) {

        if (strResult != null) {
            try {
                JSONArray array = new JSONArray(strResult);

                for (int i = 0; i < array.length(); i++) {
                    Particle card = new Particle();
                    AdDetail adDetail = new AdDetail();
                    JSONObject object = array.getJSONObject(i);

                    // pcat_id, part_json and part_name are required; a missing one, or part_json
                    // that is not a JSON object, ends parsing of the rest of the array while
                    // keeping entries already added.
                    card.setCategoryId(Integer.parseInt(object.getString("pcat_id")));
                    card.setPartJson(object.getString("part_json"));

                    if (!object.isNull("part_filepath")) {
                        card.setPartFilepath(object.getString("part_filepath"));
                        adDetail.setPartFilepath(object.getString("part_filepath"));
                    }

                    card.setPartName(object.getString("part_name"));

                    if (!object.isNull("part_image")) {
                        card.setPartImage(object.getString("part_image"));
                        adDetail.setPartImage(object.getString("part_image"));
                    }

                    // part_json holds a JSON object encoded as a string, so it is parsed a second
                    // time to reach the ad fields.
                    JSONObject json_jsonObject = new JSONObject(card.getPartJson());

                    // Each field is read in its own try, so a missing key leaves only that field
                    // null; part_json without rating, for example, still yields an entry with its
                    // name and link.
                    try {
                        adDetail.setType(json_jsonObject.getString("type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setIsOnlyImg(json_jsonObject.getString("is_only_img"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setName(json_jsonObject.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setActionBtnText(json_jsonObject.getString("action_btn_text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setCloseBtnText(json_jsonObject.getString("close_btn_text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setActionBtnLink(json_jsonObject.getString("action_btn_link"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setDescTextOne(json_jsonObject.getString("desc_text_one"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setDescTextTwo(json_jsonObject.getString("desc_text_two"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setPkgName(json_jsonObject.getString("pkg_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setRating(json_jsonObject.getString("rating"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adDetail.setDownloads(json_jsonObject.getString("downloads"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AdLog.logDebug("GetAdsData", "Name Of App : " + adDetail.getName());

                    alAdData.add(adDetail);
                }

                AdLog.logDebug("GetAdsData", "alAdData size : " + alAdData.size());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
