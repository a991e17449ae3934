/*
 * Round-trips the XML format, checks that a foreign root is refused, and checks the export
 * compilator's text output, each test starting from the seed text.
 */
package sk.minotra.j2me.tools.resourcebuilder.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sk.minotra.j2me.tools.resourcebuilder.StringResourceFactory;
import sk.minotra.j2me.tools.resourcebuilder.compilator.impl.ExportStringResourceCompilator;

public class StringResourceTest {
	/** The text that New writes. */
	static final String SEED = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<stringresources>\n<languages>\n"
			+ "<language>en</language>\n</languages>\n<strings>\n<string id=\"1\" index=\"0\">\n<en>en</en>\n</string>\n"
			+ "</strings>\n</stringresources>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Goes through the factory as compileStringResource does, with no progress reporting.
	 */
	static StringResource load(String xml) throws Exception {
		StringResource stringResource = StringResourceFactory.getInstance().getStringResourceByExtension("xml");
		stringResource.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
		return stringResource;
	}

	@Test
	public void seedEditedSavesAndLoadsBackWithLString() throws Exception {
		StringResource stringResource = load(SEED);
		stringResource.addSupportedLanguage("sk");
		// Markup characters and a non-ASCII letter check that save escapes and encodes them and
		// that load restores them.
		stringResource.replaceResourceStringOnIndex(0, "sk", "Čau <&>");
		// EXIT gets only an en text, so its sk cell is null before saving.
		stringResource.addResourceString("EXIT", "en", "Exit");
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		stringResource.save(saved, null);
		String xml = saved.toString("UTF-8");

		StringResource loaded = load(xml);
		assertArrayEquals(new String[] {"en", "sk"}, loaded.getSupportedLanguages());
		assertEquals(2, loaded.getResourceStringCount());
		assertEquals("Čau <&>", loaded.getResourceString(0, "sk"));
		assertEquals("EXIT", loaded.getResourceStringId(1));
		assertEquals("Exit", loaded.getResourceString(1, "en"));
		// The null sk text was saved as an empty element and comes back as "".
		assertEquals("", loaded.getResourceString(1, "sk"));
		// Indexes are written on save, even though load ignores them.
		assertTrue(xml.contains("index=\"1\""));

		File lstring = new File(folder.getRoot(), "LString.cs");
		loaded.saveSecondFile(lstring.getPath());
		String cs = new String(Files.readAllBytes(lstring.toPath()), StandardCharsets.UTF_8);
		// The seed's numeric id appears unchanged as a constant name.
		assertEquals("public class LString\n{\n\tpublic const int 1 = 0;\n\tpublic const int EXIT = 1;\n}\n", cs);
	}

	@Test(expected = Exception.class)
	public void otherXmlIsNoResource() throws Exception {
		// The root element is not stringresources, so load throws IOException.
		load("<project><strings/></project>");
	}

	@Test
	public void exportWritesTheLanguagesLinesAndRefusesAnUnknownOne() throws Exception {
		StringResource stringResource = load(SEED);
		stringResource.addResourceString("EXIT", "en", "Exit");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ExportStringResourceCompilator().generate(stringResource, "en", out);
		// Row 0 of the seed holds the text "en", which gives the first line.
		assertEquals("en\nExit\n", out.toString("UTF-8"));
		try {
			// de is not among the supported languages, so generate must throw before writing.
			new ExportStringResourceCompilator().generate(stringResource, "de", new ByteArrayOutputStream());
			throw new AssertionError("exported an unknown language");
		} catch (IllegalArgumentException expected) {
		}
	}
}
