package app.source;

/**
 * A source of values of type T; KeyProvider hands one out.
 */
public interface StringSource<T> {
}
