/*
 * Each test starts a fresh login server and shows the real LoginApplet in one or more AppletHost
 * frames. It drives the applet through its own fields and buttons, then checks which addresses
 * reach showDocument. `startServer` and `close` bracket every test. `host` records every frame so
 * `close` can dispose of it, and it collects shown addresses in `shown`. The `cipher` test calls
 * the applet's encrypt and decrypt methods directly, with no server or frame involved.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginAppletTest {

	final List<String> shown = new ArrayList<>();
	final List<AppletHost> hosts = new ArrayList<>();
	HttpServer server;

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which `host` and the expected URL read back
		// from the server's address.
		server = LoginServer.start(0, "/oma/servlet/Login", System.getProperty("basedir") + "/stubs/users.properties");
	}

	AppletHost host(String osType) throws Exception {
		// Overriding `showDocument` records the address in `shown` instead of printing it, so
		// tests can assert on it.
		AppletHost host = new AppletHost("http://localhost:" + server.getAddress().getPort() + "/oma/Applet/",
				"servlet=/oma/servlet/Login", "id=S1", "OSType=" + osType, "domainList=CORP;LAB") {
			public void showDocument(URL url) {
				shown.add(url.toString());
			}
		};
		hosts.add(host);
		return host;
	}

	// Types the user and password, picks the domain and presses Login (or Enter in the password field).
	void login(LoginApplet applet, String user, String password, String domain, boolean enter) {
		applet.username.setText(user);
		applet.password.setText(password);
		applet.domch.select(domain);
		if (enter)
			applet.password.dispatchEvent(new ActionEvent(applet.password, ActionEvent.ACTION_PERFORMED, password));
		else
			applet.login.dispatchEvent(new ActionEvent(applet.login, ActionEvent.ACTION_PERFORMED, "Login"));
	}

	@AfterEach
	void close() {
		hosts.forEach(AppletHost::dispose);
		server.stop(0);
	}

	@Test
	void domainRowOnlyForOSType1() throws Exception {
		LoginApplet applet = host("1").applet;
		assertEquals(2, applet.domch.getItemCount());
		assertEquals("CORP", applet.domch.getItem(0));
		assertEquals("LAB", applet.domch.getItem(1));
		assertNotNull(applet.domch.getParent());
		// An OSType of 2 leaves the domain choice out of the layout, so it has no parent.
		assertNull(host("2").applet.domch.getParent());
	}

	@Test
	void rightPasswordShowsTheNextPage() throws Exception {
		AppletHost host = host("1");
		login(host.applet, "operator", "op3rator", "LAB", false);
		// The server builds this address from the request's Host header and the `id=S1` parameter.
		assertEquals(List.of("http://localhost:" + server.getAddress().getPort() + "/oma/index.html?id=S1"), shown);
	}

	@Test
	void wrongOrEmptyPasswordShowsNothing() throws Exception {
		AppletHost host = host("1");
		login(host.applet, "admin", "wrong", "CORP", false);
		login(host.applet, "admin", "", "CORP", false);
		// Neither refused attempt reaches `showDocument`.
		assertEquals(List.of(), shown);
	}

	@Test
	void enterInThePasswordFieldLogsIn() throws Exception {
		login(host("1").applet, "admin", "Adm1n-pass", "CORP", true);
		assertEquals(1, shown.size());
	}

	@Test
	void cipher() {
		LoginApplet applet = new LoginApplet();
		byte[] plain = new byte[300];
		for (int i = 0; i < plain.length; i++)
			plain[i] = (byte) i;
		byte[] sealed = applet.DellEncryptEx(plain);
		// The sealed output starts with a fixed five-byte prefix, and the bytes after it must
		// differ from the plain text.
		assertArrayEquals(new byte[] { 45, 1, 0, 0, 1 }, Arrays.copyOf(sealed, 5));
		assertFalse(Arrays.equals(plain, Arrays.copyOfRange(sealed, 5, sealed.length)));
		assertArrayEquals(plain, applet.DellDecryptEx(sealed));
		// A seven-byte sealed input is expected to decrypt to seven zero bytes.
		assertArrayEquals(new byte[7], applet.DellDecryptEx(new byte[] { 6, 0, 0, 0, 9, 1, 2 }));
	}
}
