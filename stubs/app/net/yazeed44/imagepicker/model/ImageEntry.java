package net.yazeed44.imagepicker.model;

/**
 * Stand-in for the image picker library's picked image: its file path.
 */
public class ImageEntry {

    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
