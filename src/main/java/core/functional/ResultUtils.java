/*
 * Extracts the exception from a kotlin Result failure; any other value, including a success
 * payload, yields null.
 */
package core.functional;

import java.io.Serializable;

import kotlin.Result.Failure;

public abstract class ResultUtils implements Serializable {

    public static final Throwable exceptionOrNull(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).exception;
        }
        return null;
    }
}
