/*
 * Declares the house-ads endpoint and hands back the shared default Retrofit from RetrofitClient,
 * so this request uses that client's base url and converters.
 */
package com.dorletia.retrofit;

import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The house-ads API (util.AdDataLoader): served by the catalogue server, so the client is
 * RetrofitClient's default one.
 */
public abstract class APIClient {

    /**
     * Returns whatever RetrofitClient.createDefaultRetrofit gives. Callers create ApiInterface
     * from it.
     */
    public static Retrofit getClient() {
        return RetrofitClient.createDefaultRetrofit();
    }

    public interface ApiInterface {
        /** The house-ads categories with their entries, for this app version. */
        @GET("getparticles")
        Call<JsonElement> doGetParticles(@Query("App_Version") int appVersionCode);
    }
}
