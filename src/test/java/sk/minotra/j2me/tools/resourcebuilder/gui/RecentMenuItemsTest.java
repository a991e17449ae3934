/*
 * Checks ordering, removal of repeats, the size limit and persistence by reading the pushed items
 * back through a second instance.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import static org.junit.Assert.assertEquals;

import java.util.prefs.Preferences;

import org.junit.Test;

public class RecentMenuItemsTest {

	@Test
	public void newestFirstWithoutRepeatsUpToMaxAndKept() throws Exception {
		// A node unique to this run keeps out items stored by other runs; finally removes it.
		Preferences prefs = Preferences.userRoot().node("resourcebuilder-test-" + System.nanoTime());
		try {
			RecentMenuItems items = new RecentMenuItems(3, prefs);
			for (String path : new String[] {"a", "b", "c", "a", "d"}) items.push(path);
			RecentMenuItems next = new RecentMenuItems(3, prefs);
			assertEquals(3, next.size());
			assertEquals("d", next.get(0));
			assertEquals("a", next.get(1));
			assertEquals("c", next.get(2));
		} finally {
			prefs.removeNode();
		}
	}
}
