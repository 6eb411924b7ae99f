/*
 * Samples the device temperature on a timer every five seconds and keeps the readings in a
 * five-slot array. When the slot average is over 30 and more than two minutes have passed since
 * the last alert, it calls showCoolingAlert and clears the slots. onCreate makes the timer and
 * starts the alert clock, onStartCommand starts the schedule only once, and onDestroy cancels the
 * timer.
 */
package com.af.mc.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.af.mc.core.TemperatureUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TempMonitorService extends Service
{

	private Timer timer;
	private boolean monitoring;
	/**
	 * Each tick overwrites the first slot lower than the reading; e.g. {32,28,0,0,0} with a
	 * reading of 30 becomes {32,30,0,0,0}, averaging 12.
	 */
	private int[] temps = new int[5];
	private long lastAlertTime;
	private int currentTemp;
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		monitoring = false;
		if (timer == null)
		{
			timer = new Timer();
			// 避免第一次弹跳
			lastAlertTime = System.currentTimeMillis();

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		startMonitoring();
		return super.onStartCommand(intent, flags, startId);
	}

	private void startMonitoring()
	{
		// The monitoring flag keeps repeated start commands from scheduling a second task.
		if (!monitoring)
		{
			int period = 5000;
			
			timer.scheduleAtFixedRate(new TimerTask()
			{

				@Override
				public void run()
				{
					currentTemp = TemperatureUtil.getTemperature(getApplicationContext());
					for (int i = 0; i < temps.length; i++)
					{
						if (temps[i] < currentTemp)
						{
							temps[i] = currentTemp;
							break;
						}
					}
					int sum = 0;
					for (int t : temps)
					{
						sum += t;
					}
					// Integer division: a sum of 152 over 5 slots gives 30, which does not pass
					// the > 30 check.
					int ave = sum / temps.length;
					Log.e("test","ave="+ave+"temps=temps[0]"+temps[0]+"temps[1]"+temps[1]+"temps[2]"+temps[2]+"temps[3]"+temps[3]+"temps[4]"+temps[4]);
					// 2 * 60 * 1000 is two minutes in milliseconds.
					if (ave > 30 && lastAlertTime + 2 * 60 * 1000 < System.currentTimeMillis())
					{
						lastAlertTime = System.currentTimeMillis();
						showCoolingAlert();
						// Clearing every slot means the next alert needs the slots filled with
						// high readings again.
						temps[0]=0;
						temps[1]=0;
						temps[2]=0;
						temps[3]=0;
						temps[4]=0;
					}
				}
			}, 500, period);
			monitoring = true;
		}
	}

	protected void showCoolingAlert()
	{
		Log.e("test", "降温提醒");
	}
}
