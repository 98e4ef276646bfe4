package com.solnelor.recover.images.util;

/**
 * One found file: its shown name, its last-modified date as dd/MM/yyyy text, its size in bytes
 * and its path.
 */
public class FolderInformation {

    private String name;
    private final String date;
    private final long size;
    private final String path;

    public FolderInformation(String name, String date, long size, String path, boolean selected) {
        this.name = name;
        this.date = date;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
