package unnamed;

import io.reactivex.functions.Function;

/**
 * Maps a parsed reply to itself. Callers check the reply's code or success flag themselves.
 */
public class ResponseMapper<T> implements Function<T, T> {

    @Override
    public T apply(T t) {
        return t;
    }
}
