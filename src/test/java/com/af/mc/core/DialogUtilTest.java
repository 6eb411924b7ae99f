/*
 * Drives DialogUtil's confirm and feedback dialogs on a plain Robolectric activity, reading their
 * views by id. The confirm test checks titles, fallback button labels and dismissal on click. The
 * feedback tests check when content is only saved and when it is posted. The last one stands up a
 * local HTTPS server with a freshly generated certificate behind a CONNECT proxy, so the app's
 * request can be inspected end to end. The PrefsHelper singleton is cleared before each test so no
 * instance carries over.
 */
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Both dialogs as DialogUtil opens them. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Clearing the static instance makes the next getInstance build a new helper rather than
		// reuse one from an earlier test.
		PrefsHelper.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmDialogShowsTitleMessageAndFallbackButtons() {
		// A one-element array lets the anonymous listener record the click, since captured locals
		// must be effectively final.
		final boolean[] clicked = { false };
		// The empty positive label and null negative label make the dialog fall back to its
		// default button texts, which are asserted below.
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
		// The positive click both runs the listener and dismisses the dialog.
		assertFalse(dialog.isShowing());

		// An empty title hides the title view, and the given labels replace the defaults.
		DialogUtil.showConfirmDialog(activity, "", "Only a message", "OK", "No", null);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.txt_title).getVisibility());
		assertEquals("OK", text(dialog, R.id.btn_pos));
	}

	/**
	 * Each call opens a new feedback dialog and fills its content and email fields before
	 * returning it.
	 */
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
		// With no content, send only closes the dialog: nothing is saved and no toast is shown.
		Dialog dialog = openFeedback("", "");
		dialog.findViewById(R.id.btn_feelback_send).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("", PrefsHelper.getInstance(activity).getString("feelback_Content"));
		assertNull(ShadowToast.getTextOfLatestToast());

		dialog = openFeedback("x", "");
		dialog.findViewById(R.id.btn_feelback_cancel).performClick();
		assertFalse(dialog.isShowing());

		// With content and no saved user token, the content and the trimmed email are stored in
		// preferences and the send tip is toasted.
		dialog = openFeedback("Phone gets hot", " me@example.com ");
		dialog.findViewById(R.id.btn_feelback_send).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Phone gets hot", PrefsHelper.getInstance(activity).getString("feelback_Content"));
		assertEquals("me@example.com", PrefsHelper.getInstance(activity).getString("feelback_Email"));
		assertEquals(activity.getString(R.string.sendTip), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Serves one proxy client. It reads the request head byte by byte up to the blank line and
	 * records its first line. It then answers 200 and copies bytes both ways between the client
	 * and the local server until the server side ends. Any exception just ends the tunnel.
	 */
	private static void tunnel(Socket client, int serverPort, AtomicReference<String> connect) {
		try (Socket target = new Socket("127.0.0.1", serverPort)) {
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n")) {
				head.append((char) client.getInputStream().read());
			}
			// Only the request line, such as "CONNECT host:port HTTP/1.1", is kept; the headers
			// are dropped.
			connect.set(head.substring(0, head.indexOf("\r")));
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
			// Client-to-server copying runs on its own thread so both directions flow at once,
			// while this thread copies the server's replies back.
			new Thread(() -> {
				try {
					client.getInputStream().transferTo(target.getOutputStream());
				} catch (Exception e) {
				}
			}).start();
			target.getInputStream().transferTo(client.getOutputStream());
			client.close();
		} catch (Exception e) {
		}
	}

	@Test
	public void feedbackWithTokenIsPostedOverTlsThroughTheProxy() throws Exception {
		// A certificate for the feedback address, made for this test alone and trusted by it alone.
		File store = new File(activity.getCacheDir(), "server.p12");
		char[] password = "password".toCharArray();
		// keytool from the running JDK makes an RSA key pair and a self-signed certificate whose
		// subject alternative name is the IP the app connects to, so the hostname check passes.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "password", "-alias", "server",
				"-keyalg", "RSA", "-dname", "CN=feedback", "-ext", "san=ip:203.0.113.10", "-validity", "2")
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext serverTls = SSLContext.getInstance("TLS");
		serverTls.init(keyManagers.getKeyManagers(), null, null);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same keystore is the server's key and the client's only trust anchor, so the client
		// context accepts this certificate alone.
		trust.init(keys);
		SSLContext clientTls = SSLContext.getInstance("TLS");
		clientTls.init(null, trust.getTrustManagers(), null);

		final AtomicReference<String> received = new AtomicReference<String>();
		// Port 0 takes any free port. The handler reads the whole body, answers "ok" and records
		// the request URI plus the body for the assertions.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
			// Set only after the exchange is closed, so the wait loop below stops once the
			// response has been completed.
			received.set(exchange.getRequestURI() + " " + body.toString("UTF-8"));
		});
		server.start();
		// The proxy answers CONNECT and joins each tunnel to the server above.
		final AtomicReference<String> connect = new AtomicReference<String>();
		// Listens on loopback with a backlog of 5. Each accepted client gets its own tunnel
		// thread, and the accept loop ends when the socket is closed in finally.
		final ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final int serverPort = server.getAddress().getPort();
		new Thread(() -> {
			try {
				while (true) {
					final Socket client = proxy.accept();
					new Thread(() -> tunnel(client, serverPort, connect)).start();
				}
			} catch (Exception e) {
			}
		}).start();
		// The previous value is kept and restored in finally, so the proxy port does not outlive
		// this test.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		// The platform's default factory is saved so it can be put back after the test swaps in
		// the trusting one.
		SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
		try {
			// A saved user token is what sends the feedback over the network instead of only
			// storing it locally.
			PrefsHelper.getInstance(activity).putString("token-1", "user_token");
			// The platform does not trust the test's certificate, so nothing reaches the server.
			openFeedback("Phone gets hot", "me@example.com").findViewById(R.id.btn_feelback_send).performClick();
			long deadline = System.currentTimeMillis() + 10000;
			// The send finishes off the UI thread, so the loop idles the main looper until the
			// dialog logs under its tag or ten seconds pass.
			while (ShadowLog.getLogsForTag("FeelbackDialog").isEmpty() && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// The failure prefix together with an empty received shows the request stopped at the
			// TLS handshake before any body arrived.
			assertTrue(ShadowLog.getLogsForTag("FeelbackDialog").get(0).msg.startsWith("requse_fail"));
			assertNull(received.get());

			// Making the test's trusting context the default lets the second send complete its
			// handshake.
			HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
			openFeedback("Phone gets hot", "me@example.com").findViewById(R.id.btn_feelback_send).performClick();
			deadline = System.currentTimeMillis() + 10000;
			while (received.get() == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(platform);
			System.setProperty("https.proxyPort", port);
			proxy.close();
			server.stop(0);
		}
		// The proxy saw the feedback address and port in CONNECT. The server got a path ending in
		// /feedback whose JSON body carries email, content and user_token.
		assertEquals("CONNECT 203.0.113.10:20166 HTTP/1.1", connect.get());
		String request = received.get();
		assertTrue(request, request.substring(0, request.indexOf(' ')).endsWith("/feedback"));
		JSONObject json = new JSONObject(request.substring(request.indexOf(' ') + 1));
		assertEquals("me@example.com", json.getString("email"));
		assertEquals("Phone gets hot", json.getString("content"));
		assertEquals("token-1", json.getString("user_token"));
		// After a successful post no feedback content is left saved in preferences.
		assertEquals("", PrefsHelper.getInstance(activity).getString("feelback_Content"));
	}
}
