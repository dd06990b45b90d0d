#!/usr/bin/env bash
# Runs a command with the stand-in of the app's server (StandInServer.java) listening on
# 127.0.0.1:80, and stops the server afterwards.  Usage: stubs/server/with-server.sh CMD [ARGS...]
cd "$(dirname "$0")/../.."
mkdir -p target
mvn -q -B dependency:copy -Dartifact=com.google.code.gson:gson:2.10.1 -DoutputDirectory=target/server-lib || exit 1
java -cp target/server-lib/gson-2.10.1.jar stubs/server/StandInServer.java 80 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 60); do
  curl -s -o /dev/null http://127.0.0.1:80/ && break
  kill -0 $server 2>/dev/null || { cat target/server.log; exit 1; }
  sleep 1
done
"$@"
