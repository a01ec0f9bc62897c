/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

/**
 * Thrown by a handler to answer with an error status. The app tells them apart by status: 401 is
 * "logged in elsewhere" (unknown or missing token), 500 is "invalid input" (wrong OTP, bad phone
 * number, missing field).
 */
public final class HttpError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final int status;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
