/* Replacement for the Permissions library of nabinbhandari: what runs once every permission is granted. */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
