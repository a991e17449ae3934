/*
 * Hands out one shared factory whose lookup creates a fresh, empty StringResource for the "xml"
 * extension, matched ignoring case, and null for any other.
 */
package sk.minotra.j2me.tools.resourcebuilder;

import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

/**
 * Gives a new string resource for a file extension; only "xml" is known.
 */
public class StringResourceFactory {
	private static final StringResourceFactory instance = new StringResourceFactory();

	public static StringResourceFactory getInstance() {
		return instance;
	}

	public StringResource getStringResourceByExtension(String extension) {
		if (extension.equalsIgnoreCase("xml")) return new StringResource();
		else return null;
	}
}
