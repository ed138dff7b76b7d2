// Replacement server (tests and the start command only): the shopping SDK's services (token, authorisation, hot fix, error log, cart).
package replacement;

public class KeplerServices {

    static void register(ReplacementServer server) {
    }
}
