#!/bin/sh
# Stand-in for a desktop with a system tray and a microphone, on a machine that has none.
# Starts Xvfb, the openbox window manager (with the Alt+Print binding of openbox-keybind.xml
# in place of its own)
# and the trayer system tray, points ALSA's default capture device at a raw 440 Hz tone
# (asoundrc), runs the given command in that display, then ends what it started.
# Where a display is already set, the command runs alone.
set -u
here=$(cd "$(dirname "$0")" && pwd)
[ -n "${DISPLAY:-}" ] && exec "$@"

work=$(mktemp -d)
Xvfb -displayfd 3 -screen 0 1280x960x24 -nolisten tcp 3>"$work/display" 2>"$work/xvfb.log" &
pids=$!
i=0
while [ ! -s "$work/display" ] && [ $i -lt 100 ]; do sleep 0.1; i=$((i+1)); done
DISPLAY=:$(cat "$work/display")
export DISPLAY

sed -e "/<keyboard>/r $here/openbox-keybind.xml" -e '/<keybind key="A-Print">/,/<\/keybind>/d' \
	/etc/xdg/openbox/rc.xml >"$work/rc.xml"
openbox --config-file "$work/rc.xml" 2>"$work/openbox.log" &
pids="$pids $!"
sleep 1
trayer --edge bottom --align right --widthtype request --height 24 --transparent false >"$work/trayer.log" 2>&1 &
pids="$pids $!"
i=0
until xdotool search --classname trayer >/dev/null 2>&1 || [ $i -ge 50 ]; do sleep 0.1; i=$((i+1)); done
sleep 1

mkdir -p "$work/alsa"
sox -n -r 11025 -b 8 -e signed -c 1 -t raw "$work/mic.raw" synth 600 sine 440 vol 0.5
sed "s|@INFILE@|$work/mic.raw|" "$here/asoundrc" >"$work/alsa/asoundrc"
XDG_CONFIG_HOME=$work
export XDG_CONFIG_HOME

"$@"
rc=$?
kill $pids 2>/dev/null
wait 2>/dev/null
rm -rf "$work"
exit $rc
