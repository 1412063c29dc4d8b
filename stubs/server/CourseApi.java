/*
 * Part of the stand-in for the app's back end (see BackendServer): course booking: coaches, their plans and courses, the member's orders, bookings and ratings.
 */
package server;

public class CourseApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
    }
}
