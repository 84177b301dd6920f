/*
 * Stand-in for the console's login servlet, which is not part of this project: it answers the
 * applet's login protocol on localhost, checking the users file (user@DOMAIN=password). The
 * password is decrypted with LoginApplet's own DellDecryptEx, so it needs a display too.
 *
 *   java -cp target/classes:target/test-classes LoginServer PORT SERVLET-PATH USERS-FILE
 */
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class LoginServer {

	public static HttpServer start(int port, String servletPath, String usersFile) throws Exception {
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(usersFile)) {
			users.load(in);
		}
		LoginApplet cipher = new LoginApplet();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(servletPath, exchange -> {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			String sessionId = in.readUTF();
			String user = in.readUTF();
			String sent = in.readUTF();
			String domain = in.readUTF();
			String password = sent.isEmpty() ? ""
					: new String(cipher.DellDecryptEx(sent.getBytes(StandardCharsets.ISO_8859_1)));
			boolean accepted = password.equals(users.getProperty(user + "@" + domain));
			System.out.println("login " + user + "@" + domain + (accepted ? " accepted" : " refused"));
			exchange.sendResponseHeaders(200, 0);
			try (DataOutputStream out = new DataOutputStream(exchange.getResponseBody())) {
				out.writeBoolean(accepted);
				if (accepted)
					out.writeUTF("http://" + exchange.getRequestHeaders().getFirst("Host")
							+ "/oma/index.html?id=" + sessionId);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("LoginServer: listening on localhost:" + args[0] + args[1]);
	}
}
