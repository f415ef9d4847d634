-- Stand-in set-up: the app's chat server (Debian's prosody) configured for this machine only.
-- Runtime files go to $CR_PROSODY_DIR, or /tmp/cr-prosody when it is unset.
-- Accounts: prosodyctl --config stubs/prosody/prosody.cfg.lua register <user> 127.0.0.1 <password>
-- The driver chats in the room <user name>@conference.127.0.0.1 (see xmpp/XmppMessagingService).
local dir = ENV_CR_PROSODY_DIR or "/tmp/cr-prosody"

run_as_root = true
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = dir

modules_enabled = { "disco", "roster", "saslauth", "ping", "posix" }
modules_disabled = { "s2s" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
http_ports = { }
https_ports = { }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "127.0.0.1"

Component "conference.127.0.0.1" "muc"
	muc_room_locking = false
	muc_room_default_persistent = true
	muc_room_default_history_length = 1000
