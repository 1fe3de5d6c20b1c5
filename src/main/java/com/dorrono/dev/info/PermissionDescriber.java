package com.dorrono.dev.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns a permission name into the line that the app manager shows for it.
 */
public class PermissionDescriber {

    /**
     * The permission's label, or its name when the system has none, ending in a line break.
     */
    public static String describe(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Starts as the name, so an unknown permission still yields a line.
        CharSequence label = permission;
        try {
            // On NameNotFoundException the label stays the name, for example
            // com.example.UNLABELLED.
            label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label + "\n";
    }
}
