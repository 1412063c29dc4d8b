/*
 * Part of the stand-in for the app's back end (see BackendServer): the me tab: profile, feedback, messages, consumption and fitness records, exercise data.
 */
package server;

public class MeApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
