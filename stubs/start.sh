#!/usr/bin/env bash
# Starts the stub server (stubs/server.py) and the app under Robolectric against it, then stops the
# server. Usage: bash stubs/start.sh [seconds] ["SECOND:KEYNAME ..."]
cd "$(dirname "$0")/.." || exit 1
port=8765
mkdir -p target
python3 stubs/server.py $port > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppLauncher -Dkoreatv.configUrls=http://127.0.0.1:$port/config \
    -Dlaunch.seconds="${1:-15}" -Dlaunch.keys="${2:-}"
