/*
 * Stand-in for the watch host library's registration information: what ExtensionService
 * writes into the host's registration and notification providers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

public abstract class RegistrationInformation {

    /** The control API version the extension needs; 0 registers no control. */
    public abstract int getRequiredControlApiVersion();

    /** The extension's row: name, key, icons, configuration activity. */
    public abstract ContentValues getExtensionRegistrationConfiguration();

    /** One row per notification source. */
    public ContentValues[] getSourceRegistrationConfigurations() {
        return new ContentValues[0];
    }
}
