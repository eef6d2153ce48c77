/*
 * A plain holder filled through its setters. Only the name can be read back through this class.
 */
package model;

/**
 * A house-ads category as util.AdDataLoader reads it from the cached list: id, name and the base
 * paths of its images and particle files.
 */
public class Category {
    private int id;
    private String name;
    private String categoryImagePath;
    private String particlePath;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryImagePath(String categoryImagePath) {
        this.categoryImagePath = categoryImagePath;
    }

    public void setParticlePath(String particlePath) {
        this.particlePath = particlePath;
    }
}
