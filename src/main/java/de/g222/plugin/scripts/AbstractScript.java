package de.g222.plugin.scripts;

import de.postfuse.ui.Script;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractScript implements Script {

	protected String name;
	protected boolean embedded;
	private List<URL> environment = new ArrayList<URL>();

	/**
	 * Returns the include URLs that are evaluated before this Script
	 */
	public List<URL> getEnvironment() {
		return environment;
	}

}
