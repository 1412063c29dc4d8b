/*
 * Maps UUID strings to readable names. The static block fills one shared map when the class loads,
 * and lookup reads from it. Only three UUIDs are registered, so the function UUID and the client
 * configuration UUID fall back to the default.
 */
package cn.com.k3;

import java.util.HashMap;

public class SampleGattAttributes {

	private static HashMap<String, String> attributes = new HashMap<String, String>();
	public static final String IHEALTH_SERVICE = "14701820-620a-3973-7c78-9cfff0876abd";
	public static final String IHEALTH_MEASUREMENT = "14702853-620a-3973-7c78-9cfff0876abd";
	public static final String IHEALTH_FUNC = "14702854-620a-3973-7c78-9cfff0876abd";
	public static final String PARAM_CHARACTERISTIC_CONFIG = "14702856-620a-3973-7c78-9cfff0876abd";
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	static {
		// Sample Services.
		attributes.put("14701820-620a-3973-7c78-9cfff0876abd", "iHealth Service");
		// Sample Characteristics.
		attributes.put(IHEALTH_MEASUREMENT, "iHealth Measurement");
		attributes.put(PARAM_CHARACTERISTIC_CONFIG, "iHealth param");
	}

	/**
	 * Returns defaultName for any UUID that is not in the map, and also for null.
	 */
	public static String lookup(String uuid, String defaultName) {
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}
}
