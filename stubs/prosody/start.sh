#!/bin/bash
# Stand-in set-up: starts the chat server (prosody, daemonized) with stubs/prosody/prosody.cfg.lua
# and waits until 127.0.0.1:5222 accepts connections. Runtime files: $CR_PROSODY_DIR (default /tmp/cr-prosody).
set -e
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
export CR_PROSODY_DIR="${CR_PROSODY_DIR:-/tmp/cr-prosody}"
# Each start begins with no accounts and no rooms (the backend registers the driver at login).
rm -rf "$CR_PROSODY_DIR/data"
mkdir -p "$CR_PROSODY_DIR/data"
prosody --config "$cfg" -D
for i in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
  sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222; see $CR_PROSODY_DIR/prosody.log" >&2
exit 1
