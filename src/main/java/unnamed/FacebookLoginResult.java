package unnamed;

/**
 * What FacebookLoginManager.login hands to its callback on success; the live issue fills it with
 * the signed-in account.
 */
public class FacebookLoginResult {
}
