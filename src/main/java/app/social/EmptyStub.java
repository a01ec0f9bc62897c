package app.social;

/**
 * Has no fields or methods and cannot be subclassed.
 */
public final class EmptyStub {}
