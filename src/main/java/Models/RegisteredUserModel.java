/*
 * Model holding a single uid string and implementing no interface.
 */
package Models;

public class RegisteredUserModel {
    public String uid;
}
