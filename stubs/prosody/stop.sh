#!/bin/bash
# Stand-in set-up: stops the chat server started by start.sh, by the pid it wrote.
pidfile="${CR_PROSODY_DIR:-/tmp/cr-prosody}/prosody.pid"
[ -f "$pidfile" ] && kill "$(cat "$pidfile")" && rm -f "$pidfile"
exit 0
