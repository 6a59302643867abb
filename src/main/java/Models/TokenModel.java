package Models;

/**
 * Answer of the login call: the session token later calls carry, and the signed-in member.
 */
public class TokenModel {
    public String token;
    public ProfileModel user;
}
