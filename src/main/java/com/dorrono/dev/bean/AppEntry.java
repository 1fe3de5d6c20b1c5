package com.dorrono.dev.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app manager lists it.
 */
public class AppEntry {
    public String name;
    public String packageName;
    public String versionName;
    /**
     * Shown in brackets after versionName, for example 2.1 (3).
     */
    public int versionCode;
    public Drawable icon;
    /** PermissionDescriber's lines for each requested permission. */
    public String permissions;
}
