package de.g222.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class G222Plugin extends Plugin {

	private static G222Plugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * Returns the started instance of this plug-in
	 */
	public static G222Plugin getDefault() {
		return plugin;
	}

	/**
	 * Reads the whole stream as a String and closes it
	 */
	public static String streamToString(InputStream in) {
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
