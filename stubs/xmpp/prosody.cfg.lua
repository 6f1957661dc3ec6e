-- Stand-in XMPP server: Debian's prosody, run by the tests' Servers class with this config
-- (HOST and DATA filled in). Virtual host 127.0.0.1 is the service name the app's code uses;
-- accounts are made by the stand-in server (xmppReg) with prosodyctl.
daemonize = false
run_as_root = true
data_path = "DATA"
pidfile = "DATA/prosody.pid"
interfaces = { "HOST" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
log = { info = "DATA/prosody.log" }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix" }
modules_disabled = { "s2s"; "admin_shell"; "tls" }
VirtualHost "127.0.0.1"
