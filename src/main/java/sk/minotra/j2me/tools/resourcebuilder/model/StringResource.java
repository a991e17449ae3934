/*
 * Holds a string table in memory as parallel lists and converts it to and from an XML file through
 * DOM. load appends the parsed languages and rows to whatever is already held. save builds a fresh
 * document and closes the stream. saveSecondFile writes row indexes as C# constants. Rows are
 * addressed by index everywhere, so a row's number is its current position and changes when rows
 * are inserted, removed or moved.
 */
package sk.minotra.j2me.tools.resourcebuilder.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sk.minotra.j2me.tools.resourcebuilder.event.ProgressBar;

/**
 * The rows of a string resource, each an id and a text per language, and its supported languages,
 * kept in an XML file: stringresources holds languages/language and strings/string elements, a
 * string with its id and index attributes and one element per language.
 */
public class StringResource {
	/**
	 * Language order sets both the table's columns and the save order; adding a language does not
	 * check for duplicates.
	 */
	private List<String> languages = new ArrayList<String>();
	/**
	 * ids and texts are parallel: index i in both lists is one row, and every add, remove and move
	 * changes them together.
	 */
	private List<String> ids = new ArrayList<String>();
	/**
	 * Each row maps a language to its text; a language with no entry reads as null.
	 */
	private List<Map<String, String>> texts = new ArrayList<Map<String, String>>();

	public String[] getSupportedLanguages() {
		return languages.toArray(new String[languages.size()]);
	}

	public void addSupportedLanguage(String language) {
		languages.add(language);
	}

	public void removeSupportedLanguage(String language) {
		// Drops only the first equal entry; the rows keep their texts for that language in their
		// maps, but save no longer writes them.
		languages.remove(language);
	}

	public int getResourceStringCount() {
		return ids.size();
	}

	public String getResourceStringId(int index) {
		return ids.get(index);
	}

	public void setResourceStringId(int index, String id) {
		ids.set(index, id);
	}

	public String getResourceString(int index, String language) {
		return texts.get(index).get(language);
	}

	public void addResourceString(String id, String language, String text) {
		addResourceStringAtPos(id, language, text, ids.size());
	}

	/**
	 * pos may range from 0 to the row count, and ArrayList throws otherwise; only the given
	 * language gets a text.
	 */
	public void addResourceStringAtPos(String id, String language, String text, int pos) {
		ids.add(pos, id);
		texts.add(pos, new HashMap<String, String>());
		replaceResourceStringOnIndex(pos, language, text);
	}

	public void replaceResourceStringOnIndex(int index, String language, String text) {
		texts.get(index).put(language, text);
	}

	public void removeResourceString(int index) {
		ids.remove(index);
		texts.remove(index);
	}

	/**
	 * Moves the first row with this id to newIndex.
	 */
	public void moveResourceString(String id, int newIndex) {
		// The insert uses the index after removal: moving "C" to 0 in [A, B, C] removes index 2,
		// leaving [A, B], then inserts to give [C, A, B].
		int index = ids.indexOf(id);
		ids.add(newIndex, ids.remove(index));
		texts.add(newIndex, texts.remove(index));
	}

	public void load(InputStream input, ProgressBar progressBar) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
		if (!document.getDocumentElement().getNodeName().equals("stringresources"))
			throw new IOException("Not a string resource: " + document.getDocumentElement().getNodeName());
		// Languages come from every language element in the document, in document order.
		NodeList languageNodes = document.getElementsByTagName("language");
		for (int i = 0; i < languageNodes.getLength(); i++) languages.add(languageNodes.item(i).getTextContent());
		NodeList stringNodes = document.getElementsByTagName("string");
		for (int i = 0; i < stringNodes.getLength(); i++) {
			Element string = (Element) stringNodes.item(i);
			// Only the id attribute is read; a row's position comes from element order, not from
			// its index attribute.
			ids.add(string.getAttribute("id"));
			texts.add(new HashMap<String, String>());
			for (Node text = string.getFirstChild(); text != null; text = text.getNextSibling()) {
				// Each child element's name is taken as the language and its text as the value, so
				// an empty element gives "".
				if (text instanceof Element) replaceResourceStringOnIndex(i, text.getNodeName(), text.getTextContent());
			}
			// With 3 rows this reports 33, 66 and 100; the division runs only inside the loop, so
			// an empty list never divides by zero.
			if (progressBar != null) progressBar.updateProgress((i + 1) * 100 / stringNodes.getLength());
		}
	}

	public void save(OutputStream output, ProgressBar progressBar) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Node root = document.appendChild(document.createElement("stringresources"));
		Node languagesNode = root.appendChild(document.createElement("languages"));
		for (String language : languages) languagesNode.appendChild(document.createElement("language")).setTextContent(language);
		Node strings = root.appendChild(document.createElement("strings"));
		for (int i = 0; i < ids.size(); i++) {
			Element string = (Element) strings.appendChild(document.createElement("string"));
			string.setAttribute("id", ids.get(i));
			string.setAttribute("index", String.valueOf(i));
			// Language names become element names, so each must be a valid XML name or
			// createElement throws; a null text yields an empty element, which loads back as "".
			for (String language : languages) string.appendChild(document.createElement(language)).setTextContent(getResourceString(i, language));
			if (progressBar != null) progressBar.updateProgress((i + 1) * 100 / ids.size());
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		try {
			transformer.transform(new DOMSource(document), new StreamResult(output));
		} finally {
			// The stream is closed even when the transform fails, so callers must not write to it
			// afterwards.
			output.close();
		}
	}

	/**
	 * Writes the C# class LString, one constant a row: its id, valued by its index.
	 */
	public void saveSecondFile(String path) throws IOException {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			writer.write("public class LString\n{\n");
			// Ids are written as they stand, so id "EXIT" on row 1 gives "public const int EXIT =
			// 1;".
			for (int i = 0; i < ids.size(); i++) writer.write("\tpublic const int " + ids.get(i) + " = " + i + ";\n");
			writer.write("}\n");
		}
	}
}
