// Stand-in for Google Play services (host program): the API client type, only declared by the app.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
