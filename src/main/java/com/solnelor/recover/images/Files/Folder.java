package com.solnelor.recover.images.Files;

import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * One row of the file lists: a file or folder, the Back row, a loading placeholder, or a banner.
 */
public class Folder {

    public enum Type {Loading, Back, Directory, File}

    public Type type;
    public File file;
    public AdView admobBanner;

    public static Folder getInstance(File file, Type type) {
        Folder folder = new Folder();
        folder.file = file;
        folder.type = type;
        return folder;
    }

    public static Folder getInstance(AdView admobBanner) {
        Folder folder = new Folder();
        folder.admobBanner = admobBanner;
        return folder;
    }

    public boolean isAdmobBanner() {
        return admobBanner != null;
    }
}
