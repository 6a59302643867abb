// Stand-in for the Facebook SDK (sign-in service): a successful login, which never happens without the service.
package com.facebook.login;

public class LoginResult {
}
