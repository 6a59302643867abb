package Interfaces;

public interface INotificationState {

    /**
     * On: the push token call finished and the switch can be used again. StayOff: the call
     * failed, so the switch stays disabled.
     */
    enum NotifStateEnum { On, StayOff }

    void OnNotificationStateChanged(NotifStateEnum nse);
}
