package com.norrenex.constellationstvlivewallpaper;

/**
 * One row of the launcher menu.
 */
public class Model {
    private final String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
