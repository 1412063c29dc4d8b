/*
 * Part of the stand-in for the app's back end (see BackendServer): the club tab: clubs, membership cards, training records in a store, club services and leave.
 */
package server;

public class ClubApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
