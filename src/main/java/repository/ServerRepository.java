package repository;

/**
 * Marks a server source that is a repository of its own.
 */
public interface ServerRepository {
}
