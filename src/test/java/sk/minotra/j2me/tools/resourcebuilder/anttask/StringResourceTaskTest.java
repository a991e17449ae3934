/*
 * Drives StringResourceTask through Ant with the export compilator. It checks the output text for
 * a build file target and for a fileset, and checks that a missing language fails the build.
 */
package sk.minotra.j2me.tools.resourcebuilder.anttask;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.types.FileSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sk.minotra.j2me.tools.resourcebuilder.compilator.impl.ExportStringResourceCompilator;

public class StringResourceTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Each task gets its own initialized Project and names its compilator by class name, as a
	 * build file would.
	 */
	private StringResourceTask task() {
		Project project = new Project();
		project.init();
		StringResourceTask task = new StringResourceTask();
		task.setProject(project);
		task.setCompilatorClassname(ExportStringResourceCompilator.class.getName());
		return task;
	}

	@Test
	public void exampleBuildFileCompilesOneLanguage() throws Exception {
		File out = new File(folder.getRoot(), "strings_sk.txt");
		Project project = new Project();
		project.init();
		// Surefire's basedir system property would otherwise stand for the build file's.
		project.setBasedir(new File("example").getAbsolutePath());
		// User properties are set before the build file is parsed, so its references to language
		// and destfile resolve to these values.
		project.setUserProperty("language", "sk");
		project.setUserProperty("destfile", out.getPath());
		ProjectHelper.configureProject(project, new File("example/build.xml"));
		project.executeTarget("strings");
		// The export writes one sk line per row, in row order.
		assertEquals("Ahoj\nZačať hru\nKoniec\n", read(out));
	}

	@Test
	public void filesetOutputLandsBesideEachInput() throws Exception {
		File xml = new File(folder.newFolder("res", "xml"), "strings.xml");
		Files.copy(new File("example/strings.xml").toPath(), xml.toPath());
		StringResourceTask task = task();
		FileSet fileset = new FileSet();
		fileset.setDir(folder.getRoot());
		// The pattern is relative to the fileset dir and matches the copy placed in res/xml.
		fileset.setIncludes("res/xml/*.xml");
		task.addFileset(fileset);
		task.setLanguage("en");
		task.setToExt("txt");
		task.execute();
		// The output keeps the input's base name, takes the txt extension and sits in the input's
		// own folder.
		assertEquals("Hello\nStart game\nExit\n", read(new File(xml.getParentFile(), "strings.txt")));
	}

	@Test(expected = BuildException.class)
	public void unsetLanguageFailsTheBuild() {
		StringResourceTask task = task();
		task.setResourceName(new File("example/strings.xml"));
		task.setDestfile(new File(folder.getRoot(), "out.txt").getPath());
		task.execute();
	}
}
