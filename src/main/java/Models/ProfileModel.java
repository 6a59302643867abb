/*
 * Member profile that the login answer carries: uid, nickname and phone.
 */
package Models;

import Interfaces.models.IProfileModel;

public class ProfileModel implements IProfileModel {
    public String uid;
    /** The member's nickname. */
    public String name;
    public String Phone;
}
