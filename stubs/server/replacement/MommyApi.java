// Replacement server (tests and the start command only): the app's own API on api.babyshop.example.
package replacement;

public class MommyApi {

    static void register(ReplacementServer server) {
    }
}
