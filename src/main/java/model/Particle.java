/*
 * Mutable holder with a setter for every field but a getter only for partJson, so the JSON details
 * are the one value read back out of it.
 */
package model;

/**
 * One house-ads entry of a category as util.AdDataLoader parses it: its category id, name, file
 * and image paths, and its details as a JSON string (part_json).
 */
public class Particle {
    private int categoryId;
    private String partName;
    /**
     * The details stay one unparsed string; whoever calls getPartJson parses it.
     */
    private String partJson;
    private String partFilepath;
    private String partImage;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartJson() {
        return partJson;
    }

    public void setPartJson(String partJson) {
        this.partJson = partJson;
    }

    public void setPartFilepath(String partFilepath) {
        this.partFilepath = partFilepath;
    }

    public void setPartImage(String partImage) {
        this.partImage = partImage;
    }
}
