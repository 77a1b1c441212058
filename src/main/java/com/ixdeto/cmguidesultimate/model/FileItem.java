/*
 * Holds one listed file: its name and path, its size as ready-made display text rather than a byte
 * count, and a selection flag.
 */
package com.ixdeto.cmguidesultimate.model;

/**
 * A file shown in a list: its name, path, size as display text, and whether it is selected.
 */
public class FileItem {
    private final String name;
    private final String path;
    private final String size;
    /**
     * The only mutable field. It starts false, so a freshly built list has nothing selected.
     */
    private boolean selected;

    public FileItem(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
