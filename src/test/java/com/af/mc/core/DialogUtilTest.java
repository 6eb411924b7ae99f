package com.af.mc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anyplace.anyway.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Both dialogs as DialogUtil opens them. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	private Activity activity;

	@Before
	public void setUp() {
		PrefsHelper.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmDialogShowsTitleMessageAndFallbackButtons() {
		final boolean[] clicked = { false };
		DialogUtil.showConfirmDialog(activity, "Done", "Freed 5 MB", "", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Done", text(dialog, R.id.txt_title));
		assertEquals("Freed 5 MB", text(dialog, R.id.txt_msg));
		assertEquals("确定", text(dialog, R.id.btn_pos));
		assertEquals("取消", text(dialog, R.id.btn_neg));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_neg).getVisibility());
		dialog.findViewById(R.id.btn_pos).performClick();
		assertTrue(clicked[0]);
		assertFalse(dialog.isShowing());

		DialogUtil.showConfirmDialog(activity, "", "Only a message", "OK", "No", null);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.txt_title).getVisibility());
		assertEquals("OK", text(dialog, R.id.btn_pos));
	}

	private Dialog openFeedback(String content, String email) {
		DialogUtil.showSendDialog(activity, "", "", true, null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.ed_fb_text)).setText(content);
		((EditText) dialog.findViewById(R.id.ed_fb_email)).setText(email);
		return dialog;
	}

	@Test
	public void feedbackWithoutContentOrTokenIsNotSent() {
		Dialog dialog = openFeedback("", "");
		dialog.findViewById(R.id.btn_feelback_send).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("", PrefsHelper.getInstance(activity).getString("feelback_Content"));
		assertNull(ShadowToast.getTextOfLatestToast());

		dialog = openFeedback("x", "");
		dialog.findViewById(R.id.btn_feelback_cancel).performClick();
		assertFalse(dialog.isShowing());

		dialog = openFeedback("Phone gets hot", " me@example.com ");
		dialog.findViewById(R.id.btn_feelback_send).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Phone gets hot", PrefsHelper.getInstance(activity).getString("feelback_Content"));
		assertEquals("me@example.com", PrefsHelper.getInstance(activity).getString("feelback_Email"));
		assertEquals(activity.getString(R.string.sendTip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithTokenIsPostedThroughTheProxy() throws Exception {
		final AtomicReference<String> received = new AtomicReference<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
			received.set(exchange.getRequestURI() + " " + body.toString("UTF-8"));
		});
		server.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			PrefsHelper.getInstance(activity).putString("token-1", "user_token");
			openFeedback("Phone gets hot", "me@example.com").findViewById(R.id.btn_feelback_send).performClick();
			long deadline = System.currentTimeMillis() + 10000;
			while (received.get() == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
		String request = received.get();
		assertTrue(request, request.startsWith("http://203.0.113.10:20166/"));
		assertTrue(request, request.substring(0, request.indexOf(' ')).endsWith("/feedback"));
		JSONObject json = new JSONObject(request.substring(request.indexOf(' ') + 1));
		assertEquals("me@example.com", json.getString("email"));
		assertEquals("Phone gets hot", json.getString("content"));
		assertEquals("token-1", json.getString("user_token"));
		assertEquals("", PrefsHelper.getInstance(activity).getString("feelback_Content"));
	}
}
