// Stand-in for Fabric (io.fabric.sdk.android, not served here): the base type of a kit handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty; Fabric's Kit declares abstract methods.
 */
public abstract class Kit {
}
