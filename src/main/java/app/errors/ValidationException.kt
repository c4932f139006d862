package app.errors

public open class ValidationException : IllegalArgumentException {
    public constructor(message: String) : super(message)

    // The second argument has no effect on the exception.
    public constructor(message: String?, ignored: Int) : super(message)

    /**
     * Keeps the cause so the underlying failure stays in the stack trace.
     */
    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
