/*
 * Renames FileItem's selection flag as "checked". Both names share one field, so setChecked(true)
 * makes isSelected() true as well.
 */
package com.ixdeto.cmguidesultimate.model;

/**
 * The FileItem that MediaAdapter shows; it calls selected "checked".
 */
public class MediaItem extends FileItem {

    public MediaItem(String name, String path, String size) {
        super(name, path, size);
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
