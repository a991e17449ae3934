/*
 * Keeps a bounded list of recent paths in a Preferences node and rewrites the node on every push.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The most recently opened paths, newest first, without repeats and at most max of them, kept in
 * prefs under the keys "recent.item.0" and on.
 */
public class RecentMenuItems {
	private static final String KEY = "recent.item.";
	private int max;
	private Preferences prefs;
	private List<String> items = new ArrayList<String>();

	/**
	 * Reads keys 0 to max-1 in order and skips missing ones, so gaps in the stored keys close up.
	 */
	public RecentMenuItems(int max, Preferences prefs) {
		this.max = max;
		this.prefs = prefs;
		for (int i = 0; i < max; i++) {
			String item = prefs.get(KEY + i, null);
			if (item != null) items.add(item);
		}
	}

	public int size() {
		return items.size();
	}

	public String get(int index) {
		return items.get(index);
	}

	/**
	 * Removes an earlier copy, puts the item first, drops the entry pushed past max, then rewrites
	 * keys 0 onward. With max 3, pushing a, b, c, a, d gives [d, a, c].
	 */
	public void push(String item) {
		items.remove(item);
		items.add(0, item);
		if (items.size() > max) items.remove(max);
		for (int i = 0; i < items.size(); i++) prefs.put(KEY + i, items.get(i));
	}
}
