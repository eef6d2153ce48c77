/*
 * Keeps per-image face counts in a SQLite table, facedetection in fece.db at schema version 2, and
 * reads them back as lists. insertFace adds one row per call with no duplicate check. The readers
 * scan the whole table, or only single-face rows, and skip rows whose img_path no longer exists on
 * disk. Each reader reverses its list, so the last row the query returns comes first. All readers
 * use column positions, so the column order in onCreate must stay as declared.
 */
package app.cutout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import app.media2.Transfer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FaceDetectionDb extends SQLiteOpenHelper {

    public String logTag = "FaceDetection";

    public FaceDetectionDb(Context context) {
        super(context, "fece.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Positions the readers depend on: 0 img_id, 1 img_name, 2 img_path, 3 img_uri, 4
        // total_face; INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it when insertFace
        // omits it.
        String CREATE_TABLE_FACE = "CREATE TABLE " + "facedetection" + "(" + "img_id" + " INTEGER PRIMARY KEY," + "img_name" + " TEXT,"
                + "img_path" + " TEXT," + "img_uri" + " TEXT," + "total_face" + " INTEGER"+ ")";
        sqLiteDatabase.execSQL(CREATE_TABLE_FACE);
    }

    /**
     * Returns parsed img_uri values of rows whose file exists; an exception mid-scan is logged,
     * and the URIs collected so far are still returned reversed.
     */
    public ArrayList getAllImageUris() {
        ArrayList imageUrisList = new ArrayList();
        String selectQuery = "SELECT  * FROM " + "facedetection";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String pathOfImage = cursor.getString(2);
                    Uri uriOfImage = Uri.parse(cursor.getString(3));


                    Log.d(logTag, "FaceDetectionDB uri->" + uriOfImage);

                    File file = new File(pathOfImage);
                    if (file.exists())
                        imageUrisList.add(uriOfImage);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d(logTag, "FaceDetectionDB getAllImagesPath->" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        Log.d(logTag, "FaceDetectionDB urisize->" + imageUrisList.size());
        Collections.reverse(imageUrisList);
        return imageUrisList;
    }

    public ArrayList getSingleFaceItems() {
        ArrayList imageUrisList = new ArrayList();
        // total_face has INTEGER affinity, so SQLite turns the text '1' into the number 1 before
        // comparing.
        String selectQuery = "SELECT * FROM " + "facedetection WHERE total_face = '1'";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    // img_name goes to subtitle, img_path to title and img_uri to source; the
                    // existence check then reads the title.
                    Transfer item = new Transfer();
                    item.setSubtitle(cursor.getString(1));
                    item.setTitle(cursor.getString(2));
                    item.setSource(Uri.parse(cursor.getString(3)));

                    String pathOfImage = item.getTitle();
                    File file = new File(pathOfImage);
                    if (file.exists())
                        imageUrisList.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }


        Collections.reverse(imageUrisList);
        return imageUrisList;
    }

    /**
     * Same scan as getAllImageUris, but it keeps the img_path strings themselves.
     */
    public ArrayList getAllImagePaths() {
        ArrayList pathList = new ArrayList();
        String selectQuery = "SELECT  * FROM " + "facedetection";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String pathOfImage = cursor.getString(2);

                    File file = new File(pathOfImage);
                    if (file.exists())
                        pathList.add(pathOfImage);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d(logTag, "FaceDetectionDB getAllImagesPath->" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        Collections.reverse(pathList);
        return pathList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        String DROP_TABLE_FACE = "DROP TABLE IF EXISTS " + "facedetection";
        sqLiteDatabase.execSQL(DROP_TABLE_FACE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Calling this twice for one image stores two rows, and every reader then lists it twice.
     */
    public void insertFace(String img_name, String img_path, String img_uri, int total_face) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("img_name", img_name);
        values.put("img_path", img_path);
        values.put("img_uri", img_uri);
        values.put("total_face", total_face);
        db.insert("facedetection", null, values);
    }
}
