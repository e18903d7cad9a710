-- Debian's prosody as the XMPP server for the tests and runs: one VirtualHost, "localhost",
-- listening on the loopback interface only, no server-to-server, plain logins without TLS.
-- stubs/prosody/prosody.sh starts and stops it with a copy of this file in data_path, where the
-- data lives.
data_path = "/var/lib/prosody-joinexpress"
pidfile = "/var/lib/prosody-joinexpress/prosody.pid"
log = { info = "/var/lib/prosody-joinexpress/prosody.log" }
certificates = "/var/lib/prosody-joinexpress"

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }

modules_enabled = { "roster", "saslauth", "disco", "vcard", "ping", "posix" }
modules_disabled = { "s2s" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"
