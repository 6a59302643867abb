package Repositories;

/**
 * A member stored on this device.
 */
public class MemberENT {
    public int ID;
    public String Email = "";
    public String Phone = "";
    public String NickName = "";
}
