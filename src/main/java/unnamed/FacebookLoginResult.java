/*
 * Read-only holder of the account's id, name and email, exposed as three getters.
 */
package unnamed;

/**
 * The signed-in Facebook account (its Graph profile), handed by FacebookLoginManager.login to its
 * callback on success.
 */
public class FacebookLoginResult {
    private String id;
    private String name;
    private String email;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
