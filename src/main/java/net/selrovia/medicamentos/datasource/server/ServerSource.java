/*
 * Adds no members, only pairing the enqueue helper with ServerRepository.
 */
package net.selrovia.medicamentos.datasource.server;

import repository.ServerRepository;

public class ServerSource extends BaseServerSource implements ServerRepository {
}
