/*
 * Product listing record. sku and title start as empty strings and the other fields as null; only
 * title has a getter.
 */
package app.media2;

public class ProductInfo {
    public String sku = "";
    public String type;
    public String price;
    public String title = "";
    public String description;
    public String currency;
    public String iconUrl;

    public String getTitle() {
        return title;
    }
}
