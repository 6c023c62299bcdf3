// Stand-in for the Eclipse host plug-in: starts G222Plugin in an Equinox framework, asks
// GroovyScriptFactory for a "groovy" script and runs it on System.out.

import de.g222.plugin.G222Plugin;
import de.g222.plugin.scripts.AbstractScript;
import de.g222.scripts.groovy.GroovyScriptFactory;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class RunScript {

	public static void main(String[] args) throws Exception {
		Map<String, String> conf = new HashMap<String, String>();
		conf.put(Constants.FRAMEWORK_STORAGE, "target/osgi");
		Framework framework = new EquinoxFactory().newFramework(conf);
		framework.init();
		new G222Plugin().start(framework.getBundleContext());

		GroovyScriptFactory factory = new GroovyScriptFactory();
		boolean embedded = args[0].equals("-e");
		AbstractScript script = (AbstractScript) (embedded ? factory.getScript("groovy", args[1], args[1]) : factory.getScript("groovy", args[0], file(Path.of(args[0]))));
		for (int i = embedded ? 2 : 1; i < args.length; i++)
			script.getEnvironment().add(Path.of(args[i]).toUri().toURL());
		try {
			script.run(System.out);
		} finally {
			framework.stop();
		}
	}

	private static IFile file(Path p) {
		// Here every IFile method opens a stream on the path, unlike a real Eclipse IFile, whose
		// other methods such as getName return their own values.
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class }, (proxy, m, args) -> {
			try {
				return Files.newInputStream(p);
			} catch (IOException e) {
				throw new CoreException(Status.error(e.getMessage(), e));
			}
		});
	}

}
