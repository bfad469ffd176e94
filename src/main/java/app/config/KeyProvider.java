/*
 * Exposes one accessor that yields a StringSource typed to String values.
 */
package app.config;

import app.source.StringSource;

public interface KeyProvider {

    StringSource<String> getStringSource();

}
