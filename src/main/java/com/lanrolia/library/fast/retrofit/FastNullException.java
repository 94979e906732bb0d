package com.lanrolia.library.fast.retrofit;

/**
 * Signals a request that succeeded but carried no data, so that it can be told apart from a
 * failed request (ApiSubscriber shows the empty state for it instead of the error state).
 */
public class FastNullException extends RuntimeException {

    public FastNullException() {
        super("The request succeeded without data");
    }
}
