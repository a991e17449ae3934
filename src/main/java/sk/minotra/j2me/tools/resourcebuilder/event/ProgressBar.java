/*
 * Abstract progress sink wrapping a ProgressMonitor; StringResource.load and save call
 * updateProgress once per row, with values rising to 100.
 */
package sk.minotra.j2me.tools.resourcebuilder.event;

import javax.swing.ProgressMonitor;

/**
 * Receives the progress of a long load or save, in percent.
 */
public abstract class ProgressBar {
	private ProgressMonitor progressMonitor;

	public ProgressBar(ProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	public ProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	public abstract void updateProgress(int percentage);
}
