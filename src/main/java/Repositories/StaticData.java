package Repositories;

import android.content.Context;

import com.jm.livetrips.LiveTripsApplication;
import com.jm.livetrips.R;

/**
 * Process-wide values: the application context, the logged-in member and the request/result codes
 * the screens exchange.
 */
public class StaticData {

    public static final int CloseApplication = 100;
    public static final int SyncRequestCode = 200;
    public static final int NotificationRequestCode = 300;
    public static final int ViewLogoutResult = 400;

    public static Context ApplicationContext;

    /** Set by MembersRepository.ValidateLogin. */
    public static int CurrentMemberID = 0;

    public static LiveTripsApplication GetLiveTripsApp() {
        return (LiveTripsApplication) ApplicationContext;
    }

    /** The drawable of a transportation type id: 1 motorcycle, 2 car, any other "other". */
    public static int GetTransportationImage(String id) {
        if ("1".equals(id)) {
            return R.drawable.transport_motorcycle;
        }
        if ("2".equals(id)) {
            return R.drawable.transport_car;
        }
        return R.drawable.transport_other;
    }
}
