/*
 * Contract for output generators: each takes a loaded StringResource, one language and an output
 * stream, and may throw any exception.
 */
package sk.minotra.j2me.tools.resourcebuilder.compilator;

import java.io.OutputStream;

import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

/**
 * Generates output from a string resource in one language; the Ant task creates it by class name.
 */
public interface StringResourceCompilator {
	void generate(StringResource stringResource, String language, OutputStream output) throws Exception;
}
