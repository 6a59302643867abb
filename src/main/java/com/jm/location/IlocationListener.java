/*
 * Callback that LocationHandler uses to hand a location fix to its caller.
 */
package com.jm.location;

import android.location.Location;

import java.util.EventListener;

public interface IlocationListener extends EventListener {
    public void onComplete(Location location);
    public void onError(Throwable ex);
}
