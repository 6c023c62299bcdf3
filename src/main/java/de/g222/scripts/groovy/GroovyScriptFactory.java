/*
 * Creates GroovyScript instances for the script framework, accepting either GroovyScript's class
 * name or the key "groovy". Both getScript overloads check the name against that list and return
 * null for anything else. The code overload yields an embedded script, and the file overload
 * yields a file-based one.
 */
package de.g222.scripts.groovy;

import de.postfuse.ui.Script;
import de.postfuse.ui.ScriptFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

public class GroovyScriptFactory implements ScriptFactory {

	@Override
	public boolean canGetScript(Class c) {
		// Matches only the exact class, so subclasses of GroovyScript are not accepted.
		return GroovyScript.class.equals(c);
	}

	@Override
	public Collection<String> getSupportedScripts() {
		// A new list is built on every call, so a caller that changes it does not affect later
		// checks.
		Collection<String> tmp = new ArrayList<String>();
		tmp.add(GroovyScript.class.getName());
		tmp.add("groovy");
		
		return tmp;
	}

	/* (non-Javadoc)
	 * @see de.postfuse.ui.ScriptFactory#canGetScript(java.lang.String)
	 */
	@Override
	public boolean canGetScript(String name) {
		return getSupportedScripts().contains(name);
	}

	/* (non-Javadoc)
	 * @see de.postfuse.ui.ScriptFactory#getScript(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Script getScript(String className, String label, String code) {
		if(getSupportedScripts().contains(className))
			return new GroovyScript(label, code);
		return null;
	}

	/* (non-Javadoc)
	 * @see de.postfuse.ui.ScriptFactory#getScript(java.lang.String, java.lang.String, org.eclipse.core.resources.IFile)
	 */
	@Override
	public Script getScript(String className, String label, IFile file) {
		if(getSupportedScripts().contains(className))
			return new GroovyScript(label, file);
		return null;
	}

}
