// Stand-in for Fabric (crash-report service, not served): starting the kits does nothing, no report is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
