// Stand-in for Google Maps (maps renderer): a camera move; nothing is drawn, so it keeps nothing.
package com.google.android.gms.maps;

public class CameraUpdate {
}
