/*
 * Exercises GroovyScriptFactory: which names and classes it accepts, the output of inline code,
 * file scripts run after include URLs, and scripts that fail to load. Each run's output is
 * captured as text.
 */
package de.g222.scripts.groovy;

import static org.junit.Assert.*;

import de.g222.plugin.G222Plugin;
import de.g222.plugin.scripts.AbstractScript;
import de.postfuse.ui.Script;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class GroovyScriptFactoryTest {

	private static final String NL = System.lineSeparator();
	private GroovyScriptFactory factory = new GroovyScriptFactory();

	@BeforeClass
	public static void startPlugin() throws Exception {
		Map<String, String> conf = new HashMap<String, String>();
		conf.put(Constants.FRAMEWORK_STORAGE, "target/osgi");
		Framework framework = new EquinoxFactory().newFramework(conf);
		framework.init();
		// The framework is only initialized, not started, to supply a BundleContext; start() then
		// stores this plug-in as the static default.
		new G222Plugin().start(framework.getBundleContext());
	}

	private static String run(Script script) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before toString decodes it with the
		// platform charset.
		script.run(new PrintStream(bytes, true));
		return bytes.toString();
	}

	private static Path write(String text) throws IOException {
		return Files.writeString(Files.createTempFile(Path.of("target"), "script", ".groovy"), text);
	}

	private static IFile file(Path p) {
		// Every IFile method call opens a fresh stream on p, so only stream-returning methods such
		// as getContents work; a missing file ends in CoreException.
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class }, (proxy, m, args) -> {
			try {
				return Files.newInputStream(p);
			} catch (IOException e) {
				throw new CoreException(Status.error(e.getMessage(), e));
			}
		});
	}

	@Test
	public void servesGroovyOnly() {
		assertTrue(factory.canGetScript("groovy"));
		assertTrue(factory.canGetScript(GroovyScript.class.getName()));
		assertTrue(factory.canGetScript(GroovyScript.class));
		assertFalse(factory.canGetScript("python"));
		// An anonymous subclass is refused, so the Class check matches GroovyScript exactly rather
		// than by assignability.
		assertFalse(factory.canGetScript(new GroovyScript("sub", "1") {}.getClass()));
		assertNull(factory.getScript("python", "calc", "1"));
	}

	@Test
	public void runsEmbeddedCode() {
		String text = run(factory.getScript("groovy", "calc", "println 'hi'; 6 * 7"));
		// A header naming the label comes first, then the script's own println, then its last
		// expression's value, 6 * 7 = 42.
		assertEquals("GroovyScript \"calc\" is running" + NL + "hi" + NL + "Returned: 42" + NL, text);
	}

	@Test
	public void runsFileAfterIncludes() throws Exception {
		AbstractScript script = (AbstractScript) factory.getScript("groovy", "hello", file(write("'hello ' + who")));
		// The first include fails to compile and is reported, yet the second still runs and
		// defines who for the main file, giving hello world.
		script.getEnvironment().add(write("who = (").toUri().toURL());
		script.getEnvironment().add(write("who = 'world'").toUri().toURL());
		String text = run(script);
		assertTrue(text.contains("There was an error concerning the include url"));
		assertTrue(text.endsWith("Returned: hello world" + NL));
	}

	@Test
	public void logsScriptsThatCannotLoad() {
		PrintStream before = System.out;
		// An inline syntax error and a missing file both count as load failures: no Returned line,
		// and System.out is left as it was.
		for (Script script : new Script[] { factory.getScript("groovy", "bad", "6 *"), factory.getScript("groovy", "gone", file(Path.of("target/missing.groovy"))) }) {
			String text = run(script);
			assertTrue(text.contains("There was an error while loading the script"));
			assertFalse(text.contains("Returned"));
			assertSame(before, System.out);
		}
	}

}
