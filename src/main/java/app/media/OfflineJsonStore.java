/*
 * Caches JSON text for theme and song categories as files under the app's /data/data/<package>
 * folder, and parses cached lists into Account and Caption objects. Save methods go through
 * getThemeDir or getSongDir, which create the folder if needed, and overwrite <name>.json. Read
 * methods build the same paths directly and return null when a file is missing or unreadable, so a
 * read before the matching save gives null. Delete methods remove the song tab file or the
 * home_api folder, so the next load starts from nothing.
 */
package app.media;

import android.util.Log;

import com.example.imagebackgroundremove.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;

import app.media2.Account;
import app.media2.Caption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfflineJsonStore {
    /**
     * Folder and file names shared by the save, read and delete methods; changing one changes
     * where both sides look.
     */
    public static String themeDirName = "asset_theam";
    public static String tabJsonFileName = "all_tab_offline_json.json";
    public static String songTabJsonFileName = "all_tab_offline_json_song.json";
    public static String languageJsonFileName = "all_language_json.json";
    public static String songDirName = "asset_theam_song";


    /**
     * Builds one Account per array element, putting Theme_Info into username and Thumnail_Small
     * into token. Null input, malformed JSON, or any element lacking either key returns null
     * rather than a partial list; an empty array returns an empty list.
     */
    public static ArrayList<Account> parseThemeItems(String json) {
        ArrayList<Account> arrayListCat = new ArrayList<Account>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectMain = jsonArray.getJSONObject(i);
                    Account theamCat = new Account();
                    theamCat.setUsername(jsonObjectMain.getString("Theme_Info"));
                    theamCat.setToken(jsonObjectMain.getString("Thumnail_Small"));
                    arrayListCat.add(theamCat);
                }
                return arrayListCat;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds one Caption per element from Id, Cat_Name and themes_total_count, read as strings
     * into title, subtitle and summary. As with parseThemeItems, null input or any parse failure
     * returns null, and an empty array returns an empty list.
     */
    public static ArrayList<Caption> parseCategoryItems(String json)
    {
        ArrayList<Caption> arrayListCat = new ArrayList<Caption>();
        if(json != null)
        {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    Caption tabCat = new Caption();
                    JSONObject jsonObjectMain = jsonArray.getJSONObject(i);
                    tabCat.setTitle(jsonObjectMain.getString("Id"));
                    tabCat.setSubtitle(jsonObjectMain.getString("Cat_Name"));
                    tabCat.setSummary(jsonObjectMain.getString("themes_total_count"));
                    arrayListCat.add(tabCat);
                }
                return arrayListCat;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Deletes the saved song tab file from the song folder, so the song tabs load afresh.
     */
    public static void deleteSongAssets(){
        // With package p, for example, this resolves to
        // /data/data/p/asset_theam_song/all_tab_offline_json_song.json; the category files next to
        // it stay in place.
        String assetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ songDirName +"/"+ OfflineJsonStore.songTabJsonFileName;
        Log.i("asset_theam", "assetRootPath : " +assetRootPath);
        File file = new File(assetRootPath);
        deleteRecursively(file);
    }

    /**
     * Removes the home_api folder under the app's data folder, together with everything inside it.
     */
    public static void deleteHomeApiCache(){
        String assetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ "home_api";
        File file = new File(assetRootPath);
        deleteRecursively(file);
    }


    /**
     * Deletes depth first: children go before their folder, because File.delete fails on a
     * non-empty directory. A missing path just logs false. Any exception, such as a folder that
     * cannot be listed, is printed and stops that branch.
     */
    public static void deleteRecursively(File f){
        try{
            if (f.isDirectory())
                for (File child : f.listFiles())
                    deleteRecursively(child);

            boolean result = f.delete();
            Log.d("UnityBug",  f.getAbsolutePath()+" isDelete : "+result);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates the theme folder on first use, ignoring whether mkdirs succeeded, and returns its
     * absolute path.
     */
    public static String getThemeDir(){
        String assetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ themeDirName;
        File file = new File(assetRootPath);
        if (!file.exists()) {

            file.mkdirs();
        }
        Log.d("WWW", "AssetRootPath = "+assetRootPath);
        return file.getAbsolutePath().toString();
    }

    /**
     * Works like getThemeDir, but for the song folder.
     */
    public static String getSongDir(){
        String assetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ songDirName;
        File file = new File(assetRootPath);
        if (!file.exists()) {

            file.mkdirs();
        }
        Log.d("WWW", "AssetRootPath = "+assetRootPath);
        return file.getAbsolutePath().toString();
    }

    /**
     * Writes the response as <themeDir>/<CatName>.json, replacing any earlier file; apart from the
     * debug logging it does the same as saveThemeFile. Write errors are printed and not passed on,
     * so callers cannot tell that a save failed.
     */
    public static void saveThemeJson(String mJsonResponse, String CatName ){
        try {
            String assetRootPath = getThemeDir();
            Log.d("RPRP", "mCreateAndSaveNewTheamCatJsonFile() called");
            Log.d("RPRP", "CatName = "+CatName);
            Log.d("RPRP", "mJsonResponse = "+mJsonResponse);
            Log.d("RPRP", "NewTheme Path = "+assetRootPath+"/"+CatName+".json");
            FileWriter file = new FileWriter(assetRootPath+"/"+CatName+".json");
            file.write(mJsonResponse);
            file.flush();
            file.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    public static void saveThemeFile(String mJsonResponse, String CatName){
        try {
            String assetRootPath = getThemeDir();
            FileWriter file = new FileWriter(assetRootPath+"/"+CatName+".json");
            file.write(mJsonResponse);
            file.flush();
            file.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Song counterpart of saveThemeFile; readSongJson reads the file back with the same CatName.
     */
    public static void saveSongJson(String mJsonResponse, String CatName ){
        try {
            String assetRootPath = getSongDir();
            FileWriter file = new FileWriter(assetRootPath+"/"+CatName+".json");
            file.write(mJsonResponse);
            file.flush();
            file.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Stores the full tab list as all_tab_offline_json.json in the theme folder, which is the file
     * readTabJson reads.
     */
    public static void saveTabJson(String mJsonResponse){
        try {
            String assetRootPath = getThemeDir();
            FileWriter file = new FileWriter(assetRootPath+"/"+ tabJsonFileName);
            file.write(mJsonResponse);
            file.flush();
            file.close();
            Log.d("WWW", "mCreateAndSaveTabJsonFile() called Save Done");
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Song tab list counterpart; deleteSongAssets removes this file again.
     */
    public static void saveSongTabJson(String mJsonResponse){
        try {
            String assetRootPath = getSongDir();
            FileWriter file = new FileWriter(assetRootPath+"/"+ OfflineJsonStore.songTabJsonFileName);
            file.write(mJsonResponse);
            file.flush();
            file.close();
            Log.d("WWW", "mCreateAndSaveTabJsonFile() called Save Done");
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reads all_language_json.json from the theme folder without creating the folder; a missing
     * file or a read error gives null.
     */
    public static String readLanguageJson(){
        String responseLayoutJson = null;
        try {
            String tmpAssetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+themeDirName;
            File f = new File(tmpAssetRootPath+"/"+ languageJsonFileName);
            FileInputStream is = new FileInputStream(f);
            // The buffer is sized from available() and filled with one read, and new String
            // decodes it with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            responseLayoutJson = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseLayoutJson;
    }

    /**
     * Maps the display name "What's New" to the file name WhatsNew.json. saveThemeJson does not
     * map names, so that category must be saved under "WhatsNew" to be found. Any other category
     * is used as the file name unchanged, and a null category, a missing file or a read error
     * returns null.
     */
    public static String readThemeJson(String category){
        try {
            if (category.equals("What's New")) {
                category = "WhatsNew";
            }
            String theamJson = null;
            String tmpAssetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ themeDirName;
            File f = new File(tmpAssetRootPath + "/"+category+".json");
            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            theamJson = new String(buffer);


            return theamJson;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same lookup as readThemeJson, including the "What's New" mapping, but in the song folder.
     */
    public static String readSongJson(String category){
        try {
            if (category.equals("What's New")) {
                category = "WhatsNew";
            }
            String theamJson = null;
            String tmpAssetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ songDirName;
            File f = new File(tmpAssetRootPath + "/"+category+".json");
            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            theamJson = new String(buffer);


            return theamJson;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the tab list saved by saveTabJson, or null if it was never saved or cannot be read.
     */
    public static String readTabJson(){
        String responseLayoutJson = null;
        try {
            String tmpAssetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ themeDirName;

            File f = new File(tmpAssetRootPath+"/"+ tabJsonFileName);
            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            responseLayoutJson = new String(buffer);

        } catch (Exception e) {
            e.printStackTrace();


        }
        return responseLayoutJson;
    }

    /**
     * Returns the song tab list saved by saveSongTabJson; after deleteSongAssets this gives null
     * until the list is saved again.
     */
    public static String readSongTabJson(){
        String responseLayoutJson = null;
        try {
            String tmpAssetRootPath = "/data/data/" + MyApplication.getInstance().getPackageName() + "/"+ songDirName;

            File f = new File(tmpAssetRootPath+"/"+ songTabJsonFileName);
            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            responseLayoutJson = new String(buffer);

        } catch (Exception e) {
            e.printStackTrace();


        }
        return responseLayoutJson;
    }
}
