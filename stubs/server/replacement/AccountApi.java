// Replacement server (tests and the start command only): the account and profile services (user info, profile, avatar, messages, feedback, addresses).
package replacement;

public class AccountApi {

    static void register(ReplacementServer server) {
    }
}
