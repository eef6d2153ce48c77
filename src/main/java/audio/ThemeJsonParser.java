/*
 * Converts theme-catalog JSON arrays into Caption or Clip models. parseThemeList maps category
 * objects to Captions. findTheme and the three build methods share one recipe: read the app's
 * version name as a double, copy each theme object's flags and ids into a Clip, and derive local
 * file paths from FileUtils directories and the file names in Theme_Bundle and the song URL.
 * Themes whose JSON Theme_Info names a version above the app's are skipped. The build methods
 * differ in which theme types they keep, and findTheme keeps the last object whose Theme_Name
 * matches. Null input, or a JSONException that reaches an outer catch, yields null.
 */
package audio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.imagebackgroundremove.app.MyApplication;

import app.media.FileUtils;
import app.media.OfflineJsonStore;

import app.media2.Caption;
import app.media2.Clip;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeJsonParser {

    /**
     * Each array element becomes one Caption: Id goes to the title, Cat_Name to the subtitle and
     * themes_total_count to the summary, all read as strings. Input "[]" gives an empty list. Null
     * input, text that is not a JSON array, or any element missing one of the three keys gives
     * null rather than a partial list.
     */
    public static ArrayList parseThemeList(String str){
        ArrayList<Caption> arrayList = new ArrayList<Caption>();
        if(str != null){
            try {
                JSONArray jsonArr = new JSONArray(str);
                for (int i = 0; i < jsonArr.length(); i++) {
                    Caption model = new Caption();

                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    model.setTitle(jsonObj.getString("Id"));
                    model.setSubtitle(jsonObj.getString("Cat_Name"));
                    model.setSummary(jsonObj.getString("themes_total_count"));

                    arrayList.add(model);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // One bad element discards everything already parsed, so callers must handle null.
                return null;
            }

            return arrayList;

        }
        return null;
    }
    /**
     * Searches the stored theme JSON for objects whose Theme_Name equals jsonName and builds a
     * Clip the same way buildDownloadableThemes does, including the optional Theme_Counter format
     * and the Cat_Id position. The loop does not stop at a match, so when names are duplicated the
     * last eligible object wins. Returns an empty Clip when nothing matches, and null when the
     * stored JSON is absent or malformed.
     */
    public Clip findTheme(String jsonName){
        // no theme at start to select
        Clip selected = new Clip();

        String path = null, newPath = null, bundlePath = null, assetPath = null, zipPath = null;

        String jsonString = OfflineJsonStore.readThemeJson("AllThemes");
        FileUtils ut = new FileUtils();

        path = new File(ut.getDataDir()).getAbsolutePath();
        newPath = ut.getSongDir();
        bundlePath = ut.getSingleBundleDir();
        assetPath = ut.getAssetSongDir();
        zipPath = ut.getZipDir();
        // Stays 1.0 if the package lookup fails. The version name must be a plain decimal: "2.5"
        // parses to 2.5, but a name such as "2.5.1" makes parseDouble throw NumberFormatException,
        // which this try does not catch.
        double currentVersion = 1.0;
        PackageInfo pInfo = null;
        try {
            pInfo =  MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            currentVersion = Double.parseDouble(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(jsonString != null){
           try {
               JSONArray jsonArr = new JSONArray(jsonString);
               for (int i = 0; i < jsonArr.length(); i++) {
                   JSONObject jsonObj = jsonArr.getJSONObject(i);

                  // The comparison is exact and case-sensitive. An object without Theme_Name
                  // throws, and the outer catch then returns null for the whole search.
                  if(jsonObj.getString("Theme_Name").equals(jsonName)){
                       Clip model = new Clip();
                       model.setThumbnail(jsonObj.getString("Theme_Name"));

                      // Only the exact string "0" disables a theme; any other value, such as "1"
                      // or "yes", enables it.
                      if(jsonObj.getString("Is_Preimum").equals("0"))
                          model.setEnabled(false);
                      else
                          model.setEnabled(true);


                       // Theme_Counter is optional. Without it, the format keeps whatever a new
                       // Clip holds.
                       if(jsonObj.has("Theme_Counter"))
                           model.setFormat(jsonObj.getString("Theme_Counter"));

                       model.setKey(jsonObj.getString("Theme_Bundle"));
                       model.setDescription(jsonObj.getString("Thumnail_Small"));
                       // getInt also accepts numeric strings such as "12". A non-numeric or
                       // missing Id throws and ends the method with null.
                       model.setWidth(jsonObj.getInt("Id"));
                       model.setPosition(jsonObj.getInt("Cat_Id"));



                       // isNull is true both for a missing key and for an explicit JSON null. In
                       // that case height, ratio, label, language, author and source are never set
                       // here, and no version check applies.
                       if(!jsonObj.isNull("Theme_Info")) {
                           try {
                               // Theme_Info is expected to be a JSON object given as text. When it
                               // is not, or when it lacks theme_type, theme_size or version, the
                               // inner catch takes Theme_Info as the song URL instead.
                               JSONObject jsonObjIn = new JSONObject(jsonObj.getString("Theme_Info"));
                               model.setHeight(Integer.parseInt(jsonObjIn.getString("theme_type")));
                               model.setRatio(jsonObjIn.getString("theme_size"));
                               model.setLabel(jsonObjIn.getString("version"));

                               // Equal versions pass. With app version 2.0, theme version "1.5" is
                               // kept because 2.0 is not below 1.5, while "2.5" is skipped.
                               if(!(currentVersion<Double.parseDouble(model.getLabel()))){
                                   model.setLanguage(jsonObj.getString("App_Version"));
                                   String songName =  jsonObj.getString("App_Version");
                                   // Everything after the last slash becomes the file name:
                                   // "songs/rain.mp3" gives "rain.mp3". A value with no slash is
                                   // used whole, because lastIndexOf returns -1 and -1 + 1 is 0.
                                   String fileName = songName.substring(songName.lastIndexOf("/")+1);

                                   // The extension is stripped so the bundled copy can be named
                                   // with .mp3. A file name without a dot makes substring(0, -1)
                                   // throw StringIndexOutOfBoundsException, which no catch here
                                   // handles.
                                   String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));

                                   model.setAuthor(newPath+File.separator+fileName);
                                   model.setSource(assetPath + File.separator+assetFileName+".mp3");
                               } else {
                                   // theme needs a newer app version: keep the previous selection
                                   continue;
                               }
                           }catch (JSONException je){
                               // In this fallback, when Theme_Info is not usable JSON, the type
                               // resets to 0, App_Version goes into ratio, and Theme_Info itself
                               // is used as the song URL. No version check runs on this path.
                               // These getString calls can still throw, and that JSONException
                               // reaches the outer catch, which returns null.
                               model.setHeight(0);
                               model.setRatio(jsonObj.getString("App_Version"));
                               model.setLanguage(jsonObj.getString("Theme_Info"));
                               String songName =  jsonObj.getString("Theme_Info");
                               String fileName = songName.substring(songName.lastIndexOf("/")+1);
                               String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));

                               model.setAuthor(newPath+File.separator+fileName);
                               model.setSource(assetPath + File.separator+assetFileName+".mp3");
                           }
                       }

                           // Runs for every kept theme, with or without Theme_Info. For
                           // Theme_Bundle "packs/rain.zip": genre is "rain.zip", title is
                           // bundlePath/rain.unity3d, duration is the unzip dir/rain, channel is
                           // zipPath/rain.zip, and both subtitle and owner are path/rain.zip.
                           String songName =  jsonObj.getString("Theme_Bundle");
                           String fileName = songName.substring(songName.lastIndexOf("/")+1);
                           model.setGenre(fileName);
                           String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));


                           model.setSubtitle(path+File.separator+fileName);
                           model.setTitle(bundlePath+File.separator+assetFileName+".unity3d");
                           model.setUid(jsonObj.getString("GameobjectName"));
                           model.setOwner(path+File.separator+fileName);
                           model.setDuration(ut.getUnzipDir()+File.separator+assetFileName);
                           model.setChannel(zipPath+File.separator+assetFileName+".zip");

                       // Replaces any earlier match, so the last matching eligible object is
                       // returned.
                       selected = model;

                   }

               }

           } catch (JSONException e) {
               e.printStackTrace();
               return null;
           }

            // Still the initial empty Clip when no object matched or every match was skipped for
            // its version.
            return selected;
        }
        return null;
    }
    /**
     * Builds one Clip per theme object. It leaves out themes whose Theme_Info parses with
     * theme_type 1, and themes whose version is above the app's. Unlike buildDownloadableThemes,
     * it reads neither Theme_Counter nor Cat_Id. Objects without Theme_Info, or whose Theme_Info
     * is not JSON, are kept with no type or version check, provided their required keys parse.
     */
    public ArrayList buildThemeList(String str){
        ArrayList<Clip> arrayList = new ArrayList<Clip>();
        String path = null, newPath = null, bundlePath = null, assetPath = null, zipPath = null;

        FileUtils ut = new FileUtils();
        path = new File(ut.getDataDir()).getAbsolutePath();
        newPath = ut.getSongDir();
        bundlePath = ut.getSingleBundleDir();
        assetPath = ut.getAssetSongDir();
        zipPath = ut.getZipDir();
        double currentVersion = 1.0;
        PackageInfo pInfo = null;
        try {
            pInfo =  MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            currentVersion = Double.parseDouble(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(str != null){
            JSONArray jsonArr;
            try {
                jsonArr = new JSONArray(str);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    Clip model = new Clip();
                    model.setThumbnail(jsonObj.getString("Theme_Name"));
                    if(jsonObj.getString("Is_Preimum").equals("0"))
                        model.setEnabled(false);
                    else
                        model.setEnabled(true);
                    model.setKey(jsonObj.getString("Theme_Bundle"));
                    model.setDescription(jsonObj.getString("Thumnail_Small"));
                    model.setWidth(jsonObj.getInt("Id"));



                    // The type check comes before the version check, so a type 1 theme is skipped
                    // whatever its version.
                    if(!jsonObj.isNull("Theme_Info")) {
                        try {
                            JSONObject jsonObjIn = new JSONObject(jsonObj.getString("Theme_Info"));
                            // Integer.parseInt rejects values such as "1.0" with
                            // NumberFormatException, which the JSONException catch below does not
                            // intercept.
                            model.setHeight(Integer.parseInt(jsonObjIn.getString("theme_type")));
                            if(model.getHeight() != 1) {
                                model.setRatio(jsonObjIn.getString("theme_size"));
                                model.setLabel(jsonObjIn.getString("version"));

                                // The same rule as in findTheme: the theme is kept when its
                                // version is at most the app version.
                                if (!(currentVersion < Double.parseDouble(model.getLabel()))) {
                                    model.setLanguage(jsonObj.getString("App_Version"));
                                    String songName = jsonObj.getString("App_Version");
                                    String fileName = songName.substring(songName.lastIndexOf("/") + 1);

                                    String assetFileName = fileName.substring(0, fileName.lastIndexOf("."));

                                    model.setAuthor(newPath + File.separator + fileName);
                                    model.setSource(assetPath + File.separator + assetFileName + ".mp3");
                                } else {
                                    // theme needs a newer app version
                                    continue;
                                }
                            } else {
                                // type 1 themes are left out of this list
                                continue;
                            }
                        }catch (JSONException je){
                            // Fallback entries get type 0, so they pass the type 1 exclusion,
                            // which only the try branch applies.
                            model.setHeight(0);
                            model.setRatio(jsonObj.getString("App_Version"));
                            model.setLanguage(jsonObj.getString("Theme_Info"));
                            String songName =  jsonObj.getString("Theme_Info");
                            String fileName = songName.substring(songName.lastIndexOf("/")+1);
                            String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));

                            model.setAuthor(newPath+File.separator+fileName);
                            model.setSource(assetPath + File.separator+assetFileName+".mp3");
                        }

                    }
                    // Fills the same bundle, zip and unzip paths as findTheme, so the same naming
                    // rules apply to Theme_Bundle: it must contain a dot.
                    String songName =  jsonObj.getString("Theme_Bundle");
                    String fileName = songName.substring(songName.lastIndexOf("/")+1);
                    model.setGenre(fileName);
                    String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));


                    model.setSubtitle(path+File.separator+fileName);
                    model.setTitle(bundlePath+File.separator+assetFileName+".unity3d");
                    model.setUid(jsonObj.getString("GameobjectName"));
                    model.setOwner(path+File.separator+fileName);
                    model.setDuration(ut.getUnzipDir()+File.separator+assetFileName);
                    model.setChannel(zipPath+File.separator+assetFileName+".zip");

                    // The list keeps the array's order, minus skipped entries.
                    arrayList.add(model);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return arrayList;

        }
        return null;
    }



    /**
     * Keeps theme objects of every theme_type. It skips only those whose JSON Theme_Info names a
     * version newer than the app, and also copies the optional Theme_Counter into format and
     * Cat_Id into position. Input "[]" gives an empty list; null input gives null.
     */
    public ArrayList buildDownloadableThemes(String str){
        ArrayList<Clip> arrayList = new ArrayList<Clip>();
        String path = null, newPath = null, bundlePath = null, assetPath = null, zipPath = null;

        FileUtils ut = new FileUtils();
        path = new File(ut.getDataDir()).getAbsolutePath();
        newPath = ut.getSongDir();
        bundlePath = ut.getSingleBundleDir();
        assetPath = ut.getAssetSongDir();
        zipPath = ut.getZipDir();

        double currentVersion = 1.0;


        PackageInfo pInfo = null;
        try {
            pInfo =  MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            currentVersion = Double.parseDouble(pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(str != null){
            JSONArray jsonArr;
            try {
                jsonArr = new JSONArray(str);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    Clip model = new Clip();
                    model.setThumbnail(jsonObj.getString("Theme_Name"));
                    if(jsonObj.getString("Is_Preimum").equals("0"))
                        model.setEnabled(false);
                    else
                        model.setEnabled(true);

                    if(jsonObj.has("Theme_Counter"))
                        model.setFormat(jsonObj.getString("Theme_Counter"));

                    model.setKey(jsonObj.getString("Theme_Bundle"));
                    model.setDescription(jsonObj.getString("Thumnail_Small"));
                    model.setWidth(jsonObj.getInt("Id"));
                    // Cat_Id is required here. An object without it makes the method return null,
                    // while buildThemeList and buildFilteredThemeList never read this key.
                    model.setPosition(jsonObj.getInt("Cat_Id"));



                    if(!jsonObj.isNull("Theme_Info")) {
                        try {
                            JSONObject jsonObjIn = new JSONObject(jsonObj.getString("Theme_Info"));
                            model.setHeight(Integer.parseInt(jsonObjIn.getString("theme_type")));
                            model.setRatio(jsonObjIn.getString("theme_size"));
                            model.setLabel(jsonObjIn.getString("version"));
                            // A theme that needs a newer app, for example version "3.0" against
                            // app 2.0, is dropped before any song path is built.
                            if(currentVersion<Double.parseDouble(model.getLabel()))
                                continue;
                            else {
                                model.setLanguage(jsonObj.getString("App_Version"));
                                String songName = jsonObj.getString("App_Version");
                                String fileName = songName.substring(songName.lastIndexOf("/") + 1);

                                String assetFileName = fileName.substring(0, fileName.lastIndexOf("."));

                                model.setAuthor(newPath + File.separator + fileName);
                                model.setSource(assetPath + File.separator + assetFileName + ".mp3");
                            }
                        }catch (JSONException je){
                            // The fallback keeps the entry with type 0 and no version check.
                            model.setHeight(0);
                            model.setRatio(jsonObj.getString("App_Version"));
                            model.setLanguage(jsonObj.getString("Theme_Info"));
                            String songName =  jsonObj.getString("Theme_Info");
                            String fileName = songName.substring(songName.lastIndexOf("/")+1);
                            String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));

                            model.setAuthor(newPath+File.separator+fileName);
                            model.setSource(assetPath + File.separator+assetFileName+".mp3");
                        }

                    }
                    String songName =  jsonObj.getString("Theme_Bundle");
                    String fileName = songName.substring(songName.lastIndexOf("/")+1);
                    model.setGenre(fileName);
                    String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));


                    model.setSubtitle(path+File.separator+fileName);
                    model.setTitle(bundlePath+File.separator+assetFileName+".unity3d");
                    model.setUid(jsonObj.getString("GameobjectName"));
                    model.setOwner(path+File.separator+fileName);
                    model.setDuration(ut.getUnzipDir()+File.separator+assetFileName);
                    model.setChannel(zipPath+File.separator+assetFileName+".zip");


                    // Every entry added here has bundle paths. Song paths exist only when
                    // Theme_Info was present.
                    arrayList.add(model);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return arrayList;

        }
        return null;
    }



    /**
     * The counterpart of buildThemeList for JSON Theme_Info. An object with Theme_Info is kept
     * only when that info parses as JSON with theme_type 1 and a version no higher than the app's.
     * Objects without Theme_Info are kept with no type or version check. Like buildThemeList, it
     * reads neither Theme_Counter nor Cat_Id.
     */
    public ArrayList buildFilteredThemeList(String str){
        ArrayList<Clip> arrayList = new ArrayList<Clip>();
        String path = null, newPath = null, bundlePath = null, assetPath = null, zipPath = null;

        FileUtils ut = new FileUtils();

        path = new File(ut.getDataDir()).getAbsolutePath();
        newPath = ut.getSongDir();
        bundlePath = ut.getSingleBundleDir();
        assetPath = ut.getAssetSongDir();
        zipPath = ut.getZipDir();
        double currentVersion = 1.0;
        PackageInfo pInfo = null;
        try {
            pInfo =  MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            currentVersion = Double.parseDouble(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(str != null){
            JSONArray jsonArr;
            try {
                jsonArr = new JSONArray(str);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    Clip model = new Clip();
                    model.setThumbnail(jsonObj.getString("Theme_Name"));
                    if(jsonObj.getString("Is_Preimum").equals("0"))
                        model.setEnabled(false);
                    else
                        model.setEnabled(true);
                    model.setKey(jsonObj.getString("Theme_Bundle"));
                    model.setDescription(jsonObj.getString("Thumnail_Small"));
                    model.setWidth(jsonObj.getInt("Id"));



                    if(!jsonObj.isNull("Theme_Info")) {
                        try {
                            JSONObject jsonObjIn = new JSONObject(jsonObj.getString("Theme_Info"));
                            // theme_type "1" gives height 1, which the check after this block
                            // requires, but the version check below can still drop the theme
                            // first.
                            model.setHeight(Integer.parseInt(jsonObjIn.getString("theme_type")));
                            model.setRatio(jsonObjIn.getString("theme_size"));
                            model.setLabel(jsonObjIn.getString("version"));
                            if(currentVersion<Double.parseDouble(model.getLabel()))
                                continue;
                            else {
                                model.setLanguage(jsonObj.getString("App_Version"));
                                String songName = jsonObj.getString("App_Version");
                                String fileName = songName.substring(songName.lastIndexOf("/") + 1);

                                String assetFileName = fileName.substring(0, fileName.lastIndexOf("."));

                                model.setAuthor(newPath + File.separator + fileName);
                                model.setSource(assetPath + File.separator + assetFileName + ".mp3");
                            }
                        }catch (JSONException je){
                            // The height 0 set here always fails the type 1 check after the block,
                            // so objects with non-JSON Theme_Info never reach the list.
                            model.setHeight(0);
                            model.setRatio(jsonObj.getString("App_Version"));
                            model.setLanguage(jsonObj.getString("Theme_Info"));
                            String songName =  jsonObj.getString("Theme_Info");
                            String fileName = songName.substring(songName.lastIndexOf("/")+1);
                            String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));

                            model.setAuthor(newPath+File.separator+fileName);
                            model.setSource(assetPath + File.separator+assetFileName+".mp3");
                        }

                        // only type 1 themes are kept when theme info is present
                        if(model.getHeight() != 1)
                            continue;
                    }

                    // Only objects with no Theme_Info, or with an eligible type 1 one, get this
                    // far.
                    String songName =  jsonObj.getString("Theme_Bundle");
                    String fileName = songName.substring(songName.lastIndexOf("/")+1);
                    model.setGenre(fileName);
                    String assetFileName = fileName.substring(0,fileName.lastIndexOf("."));


                    model.setSubtitle(path+File.separator+fileName);
                    model.setTitle(bundlePath+File.separator+assetFileName+".unity3d");
                    model.setUid(jsonObj.getString("GameobjectName"));
                    model.setOwner(path+File.separator+fileName);
                    model.setDuration(ut.getUnzipDir()+File.separator+assetFileName);
                    model.setChannel(zipPath+File.separator+assetFileName+".zip");

                    arrayList.add(model);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return arrayList;

        }
        return null;
    }
}
