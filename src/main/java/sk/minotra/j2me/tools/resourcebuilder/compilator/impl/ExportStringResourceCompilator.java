/*
 * Exports one language column as plain text, one line per row, so a line's number matches its row
 * index.
 */
package sk.minotra.j2me.tools.resourcebuilder.compilator.impl;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import sk.minotra.j2me.tools.resourcebuilder.compilator.StringResourceCompilator;
import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

/**
 * Writes the language's texts one a line in row order, UTF-8: the lines that ImportDialog takes
 * back.
 */
public class ExportStringResourceCompilator implements StringResourceCompilator {

	@Override
	public void generate(StringResource stringResource, String language, OutputStream output) throws Exception {
		// Closing the writer through try-with-resources also closes the caller's stream, even when
		// the language check below fails.
		try (Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8)) {
			if (!Arrays.asList(stringResource.getSupportedLanguages()).contains(language))
				throw new IllegalArgumentException("Unsupported language: " + language);
			for (int i = 0; i < stringResource.getResourceStringCount(); i++) {
				String text = stringResource.getResourceString(i, language);
				// A missing text becomes an empty line, so the line count always equals the row
				// count; lines end in "\n" on every platform.
				writer.write((text == null ? "" : text) + "\n");
			}
		}
	}
}
