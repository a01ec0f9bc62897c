package app.social;

/**
 * Has no fields or methods and cannot be subclassed.
 */
public final class EmptyStub {
    /** A server the sign-in screen can offer. */
    public String name;
}
