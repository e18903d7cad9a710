package unique.packagename.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * https for HttpRequestTask's client: TLS over the platform's default SSLSocketFactory, the host
 * name checked in the handshake. httpclient's own SSLConnectionSocketFactory can't start here:
 * the platform holds older copies of the org.apache.http.conn.ssl verifiers it is built on.
 */
final class TlsSocketFactory implements LayeredConnectionSocketFactory {

	public Socket createSocket(HttpContext context) {
		return new Socket();
	}

	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		Socket plain = socket != null ? socket : createSocket(context);
		if (localAddress != null) {
			plain.bind(localAddress);
		}
		plain.connect(remoteAddress, connectTimeout);
		return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
	}

	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
		SSLParameters parameters = tls.getSSLParameters();
		parameters.setEndpointIdentificationAlgorithm("HTTPS");
		tls.setSSLParameters(parameters);
		tls.startHandshake();
		return tls;
	}
}
