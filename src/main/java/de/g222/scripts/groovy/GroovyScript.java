/*
 * Runs a Groovy script, taken either from a workspace file or from embedded source, and sends its
 * output to a given stream. run builds a shell whose binding exposes an EclipseBinding as
 * "EclipseUI". It evaluates the environment's include URLs in that shell first, then the script
 * itself, and prints any non-null result. Load and compile errors go to the plugin log, and
 * System.out is restored afterwards.
 */
package de.g222.scripts.groovy;

import de.g222.plugin.G222Plugin;
import de.g222.plugin.scripts.AbstractScript;
import de.g222.plugin.scripts.EclipseBinding;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GroovyScript extends AbstractScript {

	protected IFile file;
	protected String code;
	
	/**
	 * The file-based form marks the script as not embedded and leaves code null, so run reads the
	 * file's contents instead.
	 */
	public GroovyScript(String label, IFile file) {
		this.name = label;
		this.embedded = false;
		this.file = file;
	}
	
	public GroovyScript(String label, String code) {
		this.name = label;
		this.embedded = true;
		this.code = code;
	}

	@Override
	public void run(PrintStream out) {
		out.println("GroovyScript \"" + this.name + "\" is running");
		PrintStream oldOut = System.out;
		Object ret = null;
		try {						
			CompilerConfiguration conf = new CompilerConfiguration();
			conf.setOutput(new PrintWriter(out));
			// System.out is replaced for the whole JVM so that plain println calls inside the
			// script reach out; the finally block puts the old stream back.
			System.setOut( new PrintStream(out) );
			
			Binding binding = new Binding();
			binding.setVariable("EclipseUI", new EclipseBinding());
			GroovyShell shell = new GroovyShell(binding, conf);
			
			// evaluate the include scripts of the environment first
			for(URL url : getEnvironment()) {
				// Each include is caught on its own, so one failing URL is logged while the
				// remaining includes and the main script still run.
				try {
					shell.evaluate(G222Plugin.streamToString(url.openStream()));
				} catch (Throwable e) {
					IStatus status = new Status(IStatus.ERROR, "de.g222.plugin", -1, "There was an error concerning the include url " + url, e);
					G222Plugin.getDefault().getLog().log(status);
				}
			}
			
			
			// A file takes precedence over code; if both are null nothing is evaluated and ret
			// stays null.
			if(file != null)
				ret = shell.evaluate(G222Plugin.streamToString(file.getContents()));
			else if(code != null)
				ret = shell.evaluate(code);
			
			if(ret != null)
				out.println("Returned: " + ret);

		} catch(CompilationFailedException e) {
			IStatus status = new Status(IStatus.ERROR, "de.g222.plugin", -1, "There was an error while loading the script", e);
			G222Plugin.getDefault().getLog().log(status);
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "de.g222.plugin", -1, "There was an error while loading the script", e);
			G222Plugin.getDefault().getLog().log(status);
		} finally {
			System.setOut(oldOut);
		}
	}
	
	/**
	 * Returns the Source of this Script as String in case of an embedded script
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * Returns the IFile of this Script
	 */
	public IFile getFile() {
		return file;
	}

}
