/*
 * isSupported always answers false, and create always throws.
 */
package appservices;

/**
 * Stand-in for the provider of the platform services: no provider is present here, so
 * AppServices stays without an instance.
 */
final class AppServicesFactory {

	private AppServicesFactory() {
	}

	static boolean isSupported() {
		return false;
	}

	static AppServices create() {
		throw new IllegalStateException("no platform services provider");
	}
}
