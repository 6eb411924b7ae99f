/*
 * Builds the launcher screen and wires its controls. The temperature chart pushes each new reading
 * into a text label. A ring shows the memory usage percentage. The check view reveals two finish
 * views when its scroll ends, and a list shows running app names from CleanCalculator. The clean
 * button runs CleanCalculator.cleanBackground on TaskExecutor and hops back to the UI thread to
 * show the result dialog, while the feedback button opens DialogUtil's send dialog. Every creation
 * also starts TempMonitorService.
 */
package com.af.mc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.af.mc.c.task.CleanCalculator;
import com.af.mc.core.DialogUtil;
import com.af.mc.core.MemoryUtil;
import com.af.mc.core.PrefsHelper;
import com.af.mc.core.TaskExecutor;
import com.af.mc.model.TaskInfo;
import com.af.mc.services.TempMonitorService;
import com.af.mc.view.CheckView;
import com.af.mc.view.CircleProgressView;
import com.af.mc.view.CornerListView;
import com.af.mc.view.DrawChart;
import com.anyplace.anyway.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: temperature chart, memory ring, check animation, running apps, clean and feedback.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final TextView tempText = (TextView) findViewById(R.id.tv_temp);
		DrawChart chart = (DrawChart) findViewById(R.id.dc_chart);
		chart.setTempType(PrefsHelper.getInstance(this).getBoolean("temptype"));
		chart.setonNoticeTempChangeListeners(new DrawChart.OnNoticeTempChangeListener() {
			@Override
			public void onTempChanged(String value) {
				// The chart reports the reading as a string, which is dropped into the temperature
				// format resource.
				tempText.setText(getString(R.string.temperature, value));
			}
		});

		((CircleProgressView) findViewById(R.id.cpv_memory))
				.setProgress(MemoryUtil.getMemoryUsagePercent(this));

		// Kept as finals so the anonymous listener below can make both visible once the check view
		// reports the end of its scroll.
		final View finishView = findViewById(R.id.ccf_finish);
		final View smallCircleView = findViewById(R.id.scv_finish);
		((CheckView) findViewById(R.id.cv_check)).setScrollEndListener(new CheckView.ScrollEndListener() {
			@Override
			public void onScrollEnd() {
				finishView.setVisibility(View.VISIBLE);
				smallCircleView.setVisibility(View.VISIBLE);
			}
		});

		List<String> names = new ArrayList<String>();
		List<TaskInfo> tasks = CleanCalculator.getRunningTasks(this);
		// getRunningTasks returns null when no processes are reported, so the list is then built
		// from an empty name list instead of throwing.
		if (tasks != null) {
			for (TaskInfo task : tasks) {
				names.add(task.getName());
			}
		}
		((CornerListView) findViewById(R.id.lv_tasks)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		findViewById(R.id.bt_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clean();
			}
		});
		findViewById(R.id.bt_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showSendDialog(MainActivity.this, "", "", true, null, null);
			}
		});

		// Called on every onCreate, so each recreation of the activity sends the service one more
		// start command.
		startService(new Intent(this, TempMonitorService.class));
	}

	/**
	 * The clean runs on TaskExecutor rather than the UI thread. Only the dialog is posted back
	 * through runOnUiThread, because views may be touched only on the main thread.
	 */
	private void clean() {
		TaskExecutor.getInstance(this).execute(new Callable<Void>() {
			@Override
			public Void call() {
				// An empty exclusion list keeps no package back, so every candidate process is
				// killed.
				final CleanCalculator.CleanResult result =
						CleanCalculator.cleanBackground(MainActivity.this, new ArrayList<String>());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showConfirmDialog(MainActivity.this, getString(R.string.clean_title),
								getString(R.string.clean_result, result.freedBytes, result.runningCount),
								"", "", null);
					}
				});
				// The result reaches the user only through the dialog posted above, so the Void
				// callable returns nothing.
				return null;
			}
		});
	}
}
