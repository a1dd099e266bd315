package com.teldador.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The shared settings, loaded from java.util.Properties XML resources on the class path.
 */
public class TeldadorConfigurer {
	static TeldadorConfigurer instance = new TeldadorConfigurer();
	
	Properties props = new Properties();
	
	protected TeldadorConfigurer() {
	}
	
	public static TeldadorConfigurer get() {
		return instance;
	}
	
	/**
	 * A missing resource is reported and leaves the settings as they were.
	 */
	public void addConfResource(String name) {
		InputStream in = TeldadorConfigurer.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			System.err.println("Warning: resource " + name + " not found.");
			return;
		}
		try {
			props.loadFromXML(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String get(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}
}
