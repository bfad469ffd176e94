package services;

/**
 * A platform service that AppServices holds when its provider is available.
 */
public interface PrimaryService {
}
