/*
 * Ant task that compiles string resources through ResourceBuilder.compileStringResource. It
 * handles either every file matched by a nested fileset, each written beside its source with a new
 * extension, or the single resourceName file to destfile. Any failure is rethrown as a
 * BuildException, so the build stops.
 */
package sk.minotra.j2me.tools.resourcebuilder.anttask;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

import sk.minotra.j2me.tools.resourcebuilder.ResourceBuilder;

public class StringResourceTask extends Task {
	private File resourceName = null;
	private String compilatorClassname = null;
	private String language = null;
	private String destfile = null;
	private String toExt = null;
	private FileSet fileset = null;
	
	public void setCompilatorClassname(String compilatorClassname) {
		this.compilatorClassname = compilatorClassname;
	}
	
	public void setDestfile(String destfile) {
		this.destfile = destfile;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setResourceName(File resourceFileName) {
		this.resourceName = resourceFileName;
	}
	
	/**
	 * Only one fileset is kept; a second nested fileset replaces the first.
	 */
	public void addFileset(FileSet set) {
		this.fileset = set;
	}

	public String getToExt() {
		return toExt;
	}

	public void setToExt(String toExt) {
		this.toExt = toExt;
	}

	@Override
	public void execute() throws BuildException {
		try {
			if (fileset != null) {
				DirectoryScanner scanner = fileset.getDirectoryScanner(getProject());
				String[] files = scanner.getIncludedFiles();
				for (int i = 0; i < files.length; i++) {
					System.out.println("Compile file: " + files[i]);
					// Only a trailing ".xml" is replaced: with toExt "bin" or ".bin",
					// "lang/en.xml" becomes "lang/en.bin" under the same base directory.
					ResourceBuilder.compileStringResource(compilatorClassname, scanner.getBasedir() + File.separator + files[i], 
							scanner.getBasedir() + File.separator + 
							files[i].replaceAll("\\.xml$", (toExt.startsWith(".")) ? toExt : "." + toExt), language);
				}
			} else ResourceBuilder.compileStringResource(compilatorClassname, resourceName.getAbsolutePath(), destfile, language);
		} catch (Exception e) {
			throw new BuildException(e);
		}
	}

}
