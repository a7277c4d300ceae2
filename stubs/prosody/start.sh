#!/bin/bash
[ -z "$BASH_VERSION" ] && exec bash "$0" "$@"
# Starts the game's XMPP server (Debian's Prosody, config prosody.cfg.lua beside this script) on 127.0.0.1:5222
# in the background, and waits until the port answers. Does nothing when the port answers already.
# Data, pid file and log: ${SIDEPROJECT_PROSODY_DIR:-${TMPDIR:-/tmp}/sideproject-prosody}.
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${SIDEPROJECT_PROSODY_DIR:-${TMPDIR:-/tmp}/sideproject-prosody}
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if up; then exit 0; fi
command -v prosody >/dev/null 2>&1 || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
rm -rf "$DIR/data"   # accounts of an earlier server run are not kept
mkdir -p "$DIR/data" "$DIR/certs"
sed "s|@DATA@|$DIR|g" "$HERE/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"
nohup prosody --config "$DIR/prosody.cfg.lua" > "$DIR/stdout.log" 2>&1 < /dev/null &
i=0
while [ $i -lt 100 ]; do
  if up; then exit 0; fi
  sleep 0.1; i=$((i + 1))
done
echo "prosody did not answer on 127.0.0.1:5222; see $DIR" >&2
cat "$DIR/stdout.log" "$DIR/prosody.err" 2>/dev/null | tail -20 >&2
exit 1
