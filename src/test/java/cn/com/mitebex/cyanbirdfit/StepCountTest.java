package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

/** The rules by which the phone's step service counts, seen in what it uploads at log-in. */
@RunWith(RobolectricTestRunner.class)
public class StepCountTest {
	private AppHost host;
	private long nanos;

	/** Accelerometer readings straight up (m/s²), each this many ms after the one before. */
	private void shake(long everyMillis, float... readings) {
		SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (float z : readings) {
			nanos += everyMillis * 1_000_000L;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {0, 0, z}).setTimestamp(nanos).build(), accelerometer);
		}
	}

	/** Logs u1 in and returns the steps of the phone's upload the server keeps. */
	private int uploadedSteps() {
		host.type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		int[] steps = {-1};
		host.until(() -> {
			for (JsonElement e : host.server.state().list("exercise")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("userid").getAsString().equals("u1") && r.get("source").getAsString().equals("phone")) {
					steps[0] = r.get("step").getAsInt();
				}
			}
			return steps[0] >= 0;
		}, 5000);
		return steps[0];
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void aStepIsAPeakTwoAboveGravityAfterADropBelowItAQuarterSecondOrMoreAfterTheLast() {
		host = AppHost.boot().launch();
		host.await(LoginActivity.class, 5000);
		shake(250, 11.5f, 7f, 11.5f, 7f); // peaks under gravity + 2: no step
		shake(250, 12.5f, 7f); // one step
		shake(250, 12.5f, 10.5f, 12.5f, 7f); // no drop below gravity between the peaks: one step
		shake(100, 12.5f, 7f, 12.5f, 7f); // the second peak 200 ms after the first: one step
		assertEquals(3, uploadedSteps());
	}

	@Test
	public void aNewDayStartsFromNothing() {
		RuntimeEnvironment.getApplication().getSharedPreferences("step_count", Context.MODE_PRIVATE).edit()
				.putString("date", "2000-01-01").putInt("steps", 500).commit();
		host = AppHost.boot().launch();
		host.await(LoginActivity.class, 5000);
		host.walk(10);
		assertEquals(10, uploadedSteps());
	}
}
