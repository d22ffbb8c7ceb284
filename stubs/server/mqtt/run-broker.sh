#!/usr/bin/env bash
# Stand-in for the app's MQTT broker: runs Debian's mosquitto on 127.0.0.1 (TLS, client certificates required); usage: run-broker.sh [port] (default 8883).
set -euo pipefail
dir=$(cd "$(dirname "$0")" && pwd)
port=${1:-8883}
command -v mosquitto >/dev/null || { echo "mosquitto is not installed (apt-get install mosquitto)" >&2; exit 1; }
if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
  echo "port $port on 127.0.0.1 is busy: give another port" >&2; exit 1
fi
conf=$(mktemp --suffix=.conf)
sed -e "s#@PORT@#$port#" -e "s#@DIR@#$dir#g" -e "s#@USER@#$(id -un)#" "$dir/mosquitto.conf" > "$conf"
echo "[broker] mosquitto on ssl://127.0.0.1:$port"
exec mosquitto -c "$conf"
