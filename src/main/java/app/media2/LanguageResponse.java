/*
 * Gson model of the language list response, mapping each entry's id and name.
 */
package app.media2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The body of getlanguage: {"data":[{"id":"204","name":"English"},...]}. */
public class LanguageResponse {
    /**
     * The initializer keeps the list empty rather than null when the response has no data key.
     */
    @SerializedName("data")
    public ArrayList<Language> data = new ArrayList<>();

    public static class Language {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
