#!/usr/bin/env bash
# Starts or stops Debian's prosody with stubs/prosody/prosody.cfg.lua (loopback only), with
# fresh data and the test users that src/test uses: "prosody.sh start", "prosody.sh stop".
# prosody reads a copy of the config in its data folder, so the checkout may sit anywhere.
set -euo pipefail
data=/var/lib/prosody-joinexpress
cfg="$data/prosody.cfg.lua"
case "${1:-}" in
start)
    prosodyctl --config "$cfg" stop >/dev/null 2>&1 || true
    rm -rf "$data"
    install -d -o prosody -g prosody "$data"
    install -m 644 "$(dirname "$0")/prosody.cfg.lua" "$cfg"
    prosodyctl --config "$cfg" register test localhost testpass
    prosodyctl --config "$cfg" register buddy localhost buddypass
    prosodyctl --config "$cfg" register stranger localhost strangerpass
    prosodyctl --config "$cfg" start
    for _ in $(seq 50); do
        (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null && exit 0
        sleep 0.2
    done
    echo "prosody did not start" >&2; cat "$data/prosody.log" >&2; exit 1
    ;;
stop)
    prosodyctl --config "$cfg" stop
    ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2
    ;;
esac
