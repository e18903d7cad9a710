package unique.packagename.service.xmpp.core;

import com.jalvatra.util.StringUtils2;

/**
 * Where and as whom an account connects. ConnectThread passes (login, account host, port, service
 * name), in that order; the subclasses in ServerConfigs replace the host or the domains of the
 * services they are for. The login is what the user name is built from; the account host is
 * the host connected to, and the service name when none is set.
 */
public class ConnectionConfig {
	private final String login;
	private final String accountDomain;
	public int port;
	private final String serviceName;

	public ConnectionConfig(String login, String accountDomain, int port, String serviceName) {
		this.login = login;
		this.accountDomain = accountDomain;
		this.port = port;
		this.serviceName = serviceName;
	}

	public String getLogin() {
		return login;
	}

	public String getAccountDomain() {
		return accountDomain;
	}

	public String getHost() {
		return getAccountDomain();
	}

	public String getServiceName() {
		return StringUtils2.isBlank(serviceName) ? getAccountDomain() : serviceName;
	}

	public String getUsername() {
		return getLogin();
	}
}
