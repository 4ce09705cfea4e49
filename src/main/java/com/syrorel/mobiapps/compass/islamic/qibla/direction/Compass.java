package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Turns accelerometer and magnetometer readings into a heading and rotates the compass dial and
 * the qibla arrow to match.
 */
public class Compass implements SensorEventListener {

	private static final String TAG = "Compass";

	private SensorManager sensorManager;

	private float[] mGravity = new float[3]; // accelerometer vector
	private float[] mGeomagnetic = new float[3]; // magnetic field vector

	/**
	 * Whole degrees; the arrow angle is the heading minus the saved qibla direction.
	 */
	private int arrow_angle = 0; // used to match the angle of arrow image of compass
	/**
	 * Holds the last target angle so the next animation starts where the previous one ended.
	 */
	private float correct_angle_Arrow = 0; // used for the animate arrow image from providing angle to scroll compass
	
	private int compass_angle = 0;
	private float correct_Compass_angle = 0;


	public ImageView arrowView = null;
	public ImageView compassView = null;

	private Sensor gsensor;
	private Sensor msensor;

	private Context context;

	// compass constructor set the value of context and declare the sensor manager,
	// initialize the sensor manager
	public Compass(Context c) {
		context = c;
		sensorManager = (SensorManager) c
				.getSystemService(Context.SENSOR_SERVICE);

		gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	// register listener for get accelerometer and magnetic field sensor value
	public void start() {
		// Both sensors are needed, because the rotation matrix is built from gravity and the
		// magnetic field together.
		sensorManager.registerListener(this, gsensor,
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, msensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	// unregister listeners
	public void stop() {
		// Removes this listener from both sensors at once.
		sensorManager.unregisterListener(this);

		
	}

	// 1) compare arrow ImageView object and check whether it is null or not
	// 2) if not null then RotateAnimation is used for rotate arrow image
	// 3) after that set the duration, repeated counts and FillAfter boolean
	// 4) final step is start the animation

	private void adjustArrow() {

		if (arrowView == null) {
			Log.i(TAG, "arrow view is not set");
			return;
		}

			// Negative angles turn the image against the device heading, about its centre; a 90
			// degree heading with a 30 degree qibla animates to -60. The target is taken within half
			// a turn of the last one, so a heading that jumps from 180 to -180 turns a few degrees.
			arrow_angle += Math.round((correct_angle_Arrow - arrow_angle) / 360) * 360;
			Animation an = new RotateAnimation(-correct_angle_Arrow,-arrow_angle, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);

			correct_angle_Arrow = arrow_angle;
			an.setDuration(500);
			an.setRepeatCount(0);
			// FillAfter keeps the image at its final angle when the animation ends, since the view
			// itself is never rotated.
			an.setFillAfter(true);

			arrowView.startAnimation(an);
	}
	
	// 1) compare compass ImageView object and check whether it is null or not
	// 2) if not null then RotateAnimation is used for rotate compass image
	// 3) after that set the duration, repeated counts and FillAfter boolean
	// 4) final step is start the animation

	private void adjustCompass() {

		if (compassView == null) {
			Log.i(TAG, "arrow view is not set");
			return;
		}

			compass_angle += Math.round((correct_Compass_angle - compass_angle) / 360) * 360;
			Animation an = new RotateAnimation(-correct_Compass_angle,-compass_angle, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);

			correct_Compass_angle = compass_angle;
			an.setDuration(500);
			an.setRepeatCount(0);
			an.setFillAfter(true);

			compassView.startAnimation(an);
	}

	//  1) onSensorChanged method get events from sensors
	//  2) check sensor and according to it store the low-pass filtered sensor value in two arrays
	//  3) after that get rotation matrix from two arrays
	//  4) get orientation from the rotation matrix
	//  5) At final convert the azimuth to degrees, subtract the saved qibla direction for the arrow and rotate both images
	
	
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Low-pass weight: each reading moves the stored vector only 3 percent of the way, so from
		// zero a steady value reaches about 95 percent after roughly 100 events.
		final float alpha = 0.97f;

		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				mGravity[0] = alpha * mGravity[0] + (1 - alpha)* event.values[0];
				mGravity[1] = alpha * mGravity[1] + (1 - alpha)* event.values[1];
				mGravity[2] = alpha * mGravity[2] + (1 - alpha)* event.values[2];

			}

			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

				mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha)* event.values[0];
				mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha)* event.values[1];
				mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha)* event.values[2];
			}

			// Until both filtered vectors have built up, getRotationMatrix can return false and no
			// rotation happens.
			float R[] = new float[9];
			float I[] = new float[9];
			boolean success = SensorManager.getRotationMatrix(R, I, mGravity,mGeomagnetic);
			
			if (success) {
				float orientation[] = new float[3];
				SensorManager.getOrientation(R, orientation);
				// orientation[0] is the azimuth in radians, from -pi to pi, so the result runs
				// from -180 to 180 before the qibla offset is taken away.
				arrow_angle = (int) Math.toDegrees(orientation[0]);
				Log.d("TAg", "angle1 value is = " + arrow_angle);
				// The saved preference is read on every successful sensor event.
				arrow_angle -= LoadPrefQiblaDirection("Qibla_Direction");
				Log.d("TAg", "angle3 value is = " + arrow_angle);
				compass_angle = (int)Math.toDegrees(orientation[0]);
				adjustArrow();
				adjustCompass();
			}
		}

	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


	/**
	 * Reads the value written by CompassActivity.Qibla_Direction_for_City; it is 0 when nothing
	 * has been saved.
	 */
	private int LoadPrefQiblaDirection(String keyName)
	{
		String prefName = "Qibla_Direction";
		int status = 0;
		SharedPreferences settings = context
				.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		status = settings.getInt(keyName, 0);
		return status;
	}

}
