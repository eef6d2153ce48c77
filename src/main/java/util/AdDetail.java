/*
 * Plain data holder for one ad entry, filled by AdDataLoader.parseAdDetails from a particle's
 * part_json and its prefixed image and file paths. Every field is a public String, and any key
 * absent from the source stays null. type, closeBtnText, rating and downloads have setters but no
 * getters, so readers use the public fields directly.
 */
package util;

public class AdDetail {

    /**
     * Raw string values of the matching part_json keys, copied without conversion; rating and
     * downloads are strings, not numbers.
     */
    public String type;
    public String isOnlyImg;
    public String name;
    public String actionBtnText;
    public String closeBtnText;
    public String actionBtnLink;
    public String descTextOne;
    public String descTextTwo;
    /**
     * Full paths: cacheServerData prepends particle_image_path and particle_path before the
     * particle file is saved.
     */
    public String partImage;
    public String partFilepath;

    public String rating;
    public String downloads;
    public String pkgName;

    public String getActionBtnLink() {
        return actionBtnLink;
    }

    public String getActionBtnText() {
        return actionBtnText;
    }

    public String getPartFilepath() {
        return partFilepath;
    }

    public String getDescTextOne() {
        return descTextOne;
    }

    public String getDescTextTwo() {
        return descTextTwo;
    }

    public String getPartImage() {
        return partImage;
    }

    public String getIsOnlyImg() {
        return isOnlyImg;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setActionBtnLink(String actionBtnLink) {
        this.actionBtnLink = actionBtnLink;
    }

    public void setActionBtnText(String actionBtnText) {
        this.actionBtnText = actionBtnText;
    }

    public void setPartFilepath(String partFilepath) {
        this.partFilepath = partFilepath;
    }

    public void setCloseBtnText(String closeBtnText) {
        this.closeBtnText = closeBtnText;
    }

    public void setDescTextOne(String descTextOne) {
        this.descTextOne = descTextOne;
    }

    public void setDescTextTwo(String descTextTwo) {
        this.descTextTwo = descTextTwo;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setPartImage(String partImage) {
        this.partImage = partImage;
    }

    public void setIsOnlyImg(String isOnlyImg) {
        this.isOnlyImg = isOnlyImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setType(String type) {
        this.type = type;
    }
}
