package com.dorrono.dev.info;

import android.os.Environment;

import java.io.File;

/**
 * Where the app writes files that the user keeps.
 */
public class StoragePaths {
    /** The app's folder under external storage's pictures. */
    public static final String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + "PhoneTools";
}
