-- Stand-in setup for the game's XMPP server: Debian's Prosody on 127.0.0.1, used by tests and the start command.
-- start.sh copies this file into a temp dir and replaces @DATA@ by that dir (data, pid file and log live there).
-- No TLS is offered and PLAIN login over plain TCP is allowed, as the app's Smack 4.0 client needs.
-- Messages to a user who is offline are not kept (the game talks live only).
-- The backend stand-in creates each user's account by in-band registration (allowed from this machine only).

run_as_root = true
daemonize = false
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@/data"
certificates = "@DATA@/certs"
log = { info = "@DATA@/prosody.log"; error = "@DATA@/prosody.err"; }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = {
	"disco";
	"roster";
	"saslauth";
	"ping";
	"register";
	"presence";
	"message";
	"time";
	"version";
}
modules_disabled = { "tls"; "s2s"; "dialback"; "limits"; "posix"; }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
registration_whitelist = { "127.0.0.1" }
min_seconds_between_registrations = 0
storage = "internal"

VirtualHost "127.0.0.1"
