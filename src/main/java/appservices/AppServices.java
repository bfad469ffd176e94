/*
 * Holds the app's primary and secondary services in one process-wide instance. The instance is
 * built once when the class loads and stays null when the factory reports no support, so callers
 * check hasInstance before calling getInstance.
 */
package appservices;

import services.PrimaryService;
import services.SecondaryService;

public abstract class AppServices {

	public final PrimaryService primaryService;

	public final SecondaryService secondaryService;

	// Criada uma vez, somente se o provedor estiver disponivel
	private static final AppServices instance = AppServicesFactory.isSupported() ? AppServicesFactory.create() : null;

	public AppServices(PrimaryService primaryService,
					   SecondaryService secondaryService) {
		this.primaryService = primaryService;
		this.secondaryService = secondaryService;
	}

	public static boolean hasInstance() { return instance != null; }

	public static AppServices getInstance() { return instance; }
}
