/*
 * A script that runs and writes its output to a given PrintStream.
 */
package de.postfuse.ui;

import java.io.PrintStream;

public interface Script {

	public void run(PrintStream out);

}
