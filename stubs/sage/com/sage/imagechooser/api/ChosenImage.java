// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: a picture chosen or taken, as files on this device.
package com.sage.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;
    private final String fileThumbnail;

    public ChosenImage(String filePathOriginal, String fileThumbnail) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    /** A scaled-down copy of the original, or null when none could be made. */
    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
