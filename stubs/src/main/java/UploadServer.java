// Stand-in for the site: java UploadServer PORT DIR, on this machine's loopback address. GET serves
// the files of DIR with their Content-Length; POST takes the recorder's multipart upload chunks:
// status "new" creates DIR/<filename>, "append" adds to it. It answers OK, or ERROR to a request
// that it cannot read.
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UploadServer
{
	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("UploadServer on port " + args[0] + ", folder " + args[1]);
	}

	static HttpServer start(int port, final File dir) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try
			{
				if (exchange.getRequestMethod().equals("POST"))
					answer(exchange, 200, upload(exchange, dir) ? "OK\r\n" : "ERROR\r\n");
				else
					serve(exchange, new File(dir, exchange.getRequestURI().getPath()));
			}
			catch (Exception e)
			{
				System.out.println("UploadServer: " + e);
				answer(exchange, 500, "ERROR\r\n");
			}
			finally
			{
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File file) throws IOException
	{
		if (!file.isFile())
		{
			answer(exchange, 404, "not found\r\n");
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		Files.copy(file.toPath(), exchange.getResponseBody());
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
	}

	// reads the multipart parts; the bytes are kept as ISO-8859-1 characters, one for one
	private static boolean upload(HttpExchange exchange, File dir) throws IOException
	{
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.indexOf("boundary=") < 0)
			return false;
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<String, String>();
		String fileName = null;
		String content = null;
		for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9)))
		{
			int end = part.indexOf("\r\n\r\n");
			if (end < 0 || !part.endsWith("\r\n"))
				continue;
			String headers = part.substring(0, end);
			String value = part.substring(end + 4, part.length() - 2);
			String name = quoted(headers, "name=\"");
			if (name == null)
				return false;
			if (quoted(headers, "filename=\"") == null)
			{
				fields.put(name, value);
				System.out.println("UploadServer field " + name + "=" + value);
				continue;
			}
			fileName = new File(quoted(headers, "filename=\"")).getName();
			content = value;
		}
		String status = fields.get("status");
		if (fileName == null || fileName.isEmpty() || !("new".equals(status) || "append".equals(status)))
			return false;
		try (OutputStream out = new FileOutputStream(new File(dir, fileName), "append".equals(status)))
		{
			out.write(content.getBytes(StandardCharsets.ISO_8859_1));
		}
		System.out.println("UploadServer " + status + " " + fileName + ": " + content.length() + " bytes");
		return true;
	}

	private static String quoted(String text, String start)
	{
		int at = text.indexOf(start);
		return at < 0 ? null : text.substring(at + start.length(), text.indexOf('"', at + start.length()));
	}
}
