/*
 * Part of the stand-in for the app's back end (see BackendServer): the rankings, computed from the members' steps and points.
 */
package server;

public class RankApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
