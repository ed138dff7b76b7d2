// Replacement server (tests and the start command only): the home tab's services (tags, articles, collect, scripts, upgrade).
package replacement;

public class HomeApi {

    static void register(ReplacementServer server) {
    }
}
