/*
 * Part of the stand-in for the app's back end (see BackendServer): body measurement data and their contrasts.
 */
package server;

public class BodyApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
