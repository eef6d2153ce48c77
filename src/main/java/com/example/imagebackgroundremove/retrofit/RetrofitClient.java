/*
 * Builds Retrofit instances that turn ApiInterface methods into HTTP calls whose JSON bodies are
 * parsed by Gson. Each create method joins the root from server with a fixed API path and stores
 * the new instance in the shared static retrofit field before returning it. That field therefore
 * holds whichever instance was built last. Every instance delivers callbacks through MAIN_THREAD.
 */
package com.example.imagebackgroundremove.retrofit;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.media2.LanguageResponse;

public abstract class RetrofitClient {

    /**
     * Overwritten by every create method; the caller in this document uses the returned instance
     * rather than reading this field.
     */
    public static Retrofit retrofit;

    /**
     * The catalogue server's root: the setting "catalogue.server" (a system property, e.g.
     * http://127.0.0.1:4711) when set, else the root given.
     */
    public static String server(String root) {
        return System.getProperty("catalogue.server", root);
    }

    /** Answers come on the main thread, as Retrofit gives them on Android. */
    static final java.util.concurrent.Executor MAIN_THREAD = command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);

    /**
     * The path ends with a slash because Retrofit rejects a base URL whose path lacks one, and the
     * relative names in ApiInterface are appended after it.
     */
    public static Retrofit createV4Retrofit(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(server("https://backend.example") + "/master/api/v4/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit;
    }

    // v1 API base URL
    public static Retrofit createV1Retrofit(Context context) {
        // Same setup as createV4Retrofit except for the v1 path segment.
        retrofit = new Retrofit.Builder()
                .baseUrl(server("https://backend.example") + "/master/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit;
    }

    /**
     * Gives the same base path as createV4Retrofit; SelectCountryAndLanguage uses it to load the
     * language list.
     */
    public static Retrofit createDefaultRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(server("https://backend.example") + "/master/api/v4/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit;
    }

    /**
     * Uses its own default root and a base path with no version segment, so endpoint names resolve
     * directly under api/.
     */
    public static Retrofit createP9Retrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(server("http://media.example") + "/master/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit;
    }

    public interface ApiInterface {

        @GET("getallthemes")
        Call<JsonElement> doGetUserList(@Query("Application_Id") String status, @Query("page") String
                currentPage,
                                       @Query("languages") String languages, @Query("timestamps") String
                                               timeStamp);

        @GET("getallthemes")
        Call<JsonElement> loadMoreList(@Query("Application_Id") String status, @Query("page") String
                currentPage,
                                      @Query("languages") String languages, @Query("category_id") String
                                              catagoryID);

        @GET("searchtheme")
        Call<JsonObject> searchtheme(@Query("Application_Id") String status, @Query("name") String
                value);

        /**
         * These POST endpoints carry their arguments as query parameters and send no request body.
         */
        @POST("UpdateFullScreenThemeCounter")
        Call<JsonObject> themeCounter(@Query("Theme_Id") int id);

        @POST("GetMoreApps")
        Call<JsonObject> getbanner(@Query("Application_Id") String status);

        /**
         * The Gson converter parses the response straight into LanguageResponse, unlike the
         * methods above that return raw JsonElement or JsonObject trees.
         */
        @GET("getlanguage")
        Call<LanguageResponse> getLanguages(@Query("Application_Id") String appId);
    }
}
