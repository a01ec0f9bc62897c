/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

/**
 * Answers one endpoint. A handler reads the request's parameters, works on the state, and returns
 * the reply; it may throw {@link HttpError} to answer with an error status. Calls are made one at a
 * time while the server holds the state's lock.
 */
@FunctionalInterface
public interface Handler {

    Reply handle(Request request) throws Exception;
}
