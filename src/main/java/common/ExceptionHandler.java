package common;

import android.content.Context;
import android.util.Log;

public class ExceptionHandler {

    /** Logs the exception and shows its message. */
    public static void HandleException(Context context, Exception ex) {
        Log.e("LiveTrips", "Unhandled", ex);
        CommonUtils.DisplayMessage(context, ex.getMessage());
    }
}
