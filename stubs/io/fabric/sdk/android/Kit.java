// Stand-in for Fabric's Kit: a kit that does nothing.
package io.fabric.sdk.android;

/**
 * Declares nothing, whereas Fabric's Kit requires getIdentifier(), getVersion() and
 * doInBackground().
 */
public abstract class Kit {}
