/*
 * Brings MainActivity up under Robolectric and checks in one pass that its main views exist, that
 * it started TempMonitorService, that clean ends in a result dialog and that feedback opens the
 * send dialog.
 */
package com.af.mc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.af.mc.services.TempMonitorService;
import com.anyplace.anyway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher activity's views, its service, and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsViewsStartsServiceCleansAndOpensFeedback() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		for (int id : new int[] { R.id.dc_chart, R.id.cpv_memory, R.id.cv_check, R.id.ccf_finish, R.id.scv_finish,
				R.id.lv_tasks }) {
			assertNotNull(activity.findViewById(id));
		}
		// getNextStartedService returns the intent recorded by the startService call the activity
		// made in onCreate.
		assertEquals(TempMonitorService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.bt_clean).performClick();
		// The clean posts its dialog to the main looper from a background executor. So the loop
		// alternates idling that looper and sleeping until a dialog appears or ten seconds pass.
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.clean_title),
				((TextView) result.findViewById(R.id.txt_title)).getText().toString());
		// Only the prefix is compared, because the rest of the message holds the freed bytes and
		// running count, which depend on the host.
		assertTrue(((TextView) result.findViewById(R.id.txt_msg)).getText().toString().startsWith("Freed "));

		activity.findViewById(R.id.bt_feedback).performClick();
		// No looper idling is done here: the feedback dialog is expected to be showing as soon as
		// the click returns.
		Dialog feedback = ShadowDialog.getLatestDialog();
		assertTrue(feedback.isShowing());
		assertNotNull(feedback.findViewById(R.id.ed_fb_text));
	}
}
