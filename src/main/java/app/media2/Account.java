/*
 * Plain holder for a login name and token with a getter and setter for each; remembered starts
 * false and has no accessor.
 */
package app.media2;

public class Account {
    public String username;
    public String token;
    public boolean remembered = false;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public void setUsername(String value) {
        username = value;
    }

    public void setToken(String value) {
        token = value;
    }
}
