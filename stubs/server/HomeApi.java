/*
 * Part of the stand-in for the app's back end (see BackendServer): the main screen and home tab: the member's clubs (account/club), stores (account/matrix), the last measurement date (account/getLastTestDate) and the upload of steps (exerciseRecord/upload).
 */
package server;

public class HomeApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
