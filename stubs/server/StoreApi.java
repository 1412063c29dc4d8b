/*
 * Part of the stand-in for the app's back end (see BackendServer): the bracelet's data lists in the store: walks, heart rate, sleep and the top list.
 */
package server;

public class StoreApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
