// Replacement server (tests and the start command only): the first-run state (user type, due date, baby) on api.babyshop.example.
package replacement;

public class StateApi {

    static void register(ReplacementServer server) {
    }
}
