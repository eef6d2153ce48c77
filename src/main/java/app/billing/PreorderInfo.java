/*
 * Checks that SKU details JSON holds both preorder timestamps as longs, throwing JSONException
 * when either is missing or not numeric.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreorderInfo {
  public PreorderInfo(JSONObject skuDetailsJson) throws JSONException {
    skuDetailsJson.getLong("preorderReleaseTimeMillis");
    skuDetailsJson.getLong("preorderPresaleEndTimeMillis");
  }
}
