package cn.com.mitebex.cyanbirdfit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app in its host, follows the steps given in the system
 * property "steps", then prints the screen and writes target/screen.png. Steps, separated by ';':
 * {@code type:<id name>=<text>}, {@code click:<id name>}, {@code item:<list id name>=<row>}, {@code page:<pager id name>=<index>} (swipes to that page), {@code back},
 * {@code wait:<seconds>}, {@code tap:<id name>=<x>,<y>} (a tap at that point of the view), {@code code:<id name>} (types the newest text-message code the server sent),
 * {@code text:<shown text>} (taps that text: a tab, a row),
 * {@code restart} (starts the app again, keeping its saved data), {@code walk:<steps>} (walks with the phone). Before the launch, "release" adds a
 * newer version to the server ({@code 1.1}, or {@code 1.1,force} for a forced update), and
 * {@code -Dnetwork=off} takes the network away, {@code -Dbluetooth=off} switches the phone's Bluetooth off
 * and {@code -Dbracelet=away} takes the K3 bracelet out of reach.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() {
		String steps = System.getProperty("steps", "");
		AppHost host = AppHost.boot();
		String release = System.getProperty("release", "");
		if (!release.isEmpty()) {
			String version = release.split(",")[0];
			host.server.state().list("versions").add(com.google.gson.JsonParser.parseString("{\"version\":\"" + version
					+ "\",\"force\":" + release.endsWith(",force") + ",\"apk\":\"app-" + version + ".apk\",\"size\":3145728}"));
		}
		if ("off".equals(System.getProperty("network"))) {
			shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		System.out.println("back end on 127.0.0.1:" + host.server.port());
		if ("off".equals(System.getProperty("bluetooth"))) {
			android.bluetooth.BluetoothAdapter.getDefaultAdapter().disable();
		}
		host.bracelet.inRange = !"away".equals(System.getProperty("bracelet"));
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
			case "page":
				host.page(name, Integer.parseInt(value));
				break;
			case "item":
				host.item(name, Integer.parseInt(value));
				break;
			case "tap":
				host.tap(name, Float.parseFloat(value.split(",")[0]), Float.parseFloat(value.split(",")[1]));
				break;
			case "code":
				com.google.gson.JsonArray codes = host.server.state().list("vcodes");
				host.type(arg, codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString());
				break;
			case "restart":
				host.restart();
				break;
			case "text":
				host.tapText(arg);
				break;
			case "back":
				host.back();
				break;
			case "walk":
				host.walk(Integer.parseInt(arg));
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
		for (Intent sent : host.external) {
			System.out.println("sent to another app: " + sent);
		}
		System.out.println("picture: " + host.png(new File("target/screen.png")).getAbsolutePath());
		host.close();
	}
}
