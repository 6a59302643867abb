// Stand-in for Fabric (crash-report service, not served): the base of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
