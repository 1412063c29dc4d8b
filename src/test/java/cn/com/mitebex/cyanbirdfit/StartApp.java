package cn.com.mitebex.cyanbirdfit;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app in its host, follows the steps given in the system
 * property "steps", then prints the screen and writes target/screen.png. Steps, separated by ';':
 * {@code type:<id name>=<text>}, {@code click:<id name>}, {@code item:<list id name>=<row>}, {@code back},
 * {@code wait:<seconds>}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() {
		String steps = System.getProperty("steps", "");
		AppHost host = AppHost.boot();
		System.out.println("back end on 127.0.0.1:" + host.server.port());
		host.launch().run(2500);
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
			String arg = step.substring(verb.length()).replaceFirst("^:", "");
			String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
			String value = arg.substring(name.length()).replaceFirst("^=", "");
			switch (verb) {
			case "type":
				host.type(name, value);
				break;
			case "click":
				host.click(name);
				break;
			case "item":
				host.item(name, Integer.parseInt(value));
				break;
			case "back":
				host.back();
				break;
			case "wait":
				host.run((long) (Double.parseDouble(arg) * 1000));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
		}
		host.run(1500);
		System.out.println(host.screen());
		System.out.println("picture: " + host.png(new File("target/screen.png")).getAbsolutePath());
		host.close();
	}
}
