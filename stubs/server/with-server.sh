#!/usr/bin/env bash
# Runs a command with the stand-in of the app's server (StandInServer.java) listening on
# 127.0.0.1:80 and, over TLS, on 127.0.0.1:443, and stops the server afterwards.
# Usage: stubs/server/with-server.sh CMD [ARGS...]
# The TLS key for gateway-cn.example is made once in target/stand-in.p12; the tests' JVM trusts
# its certificate through target/stand-in-trust.p12 (surefire's argLine).
cd "$(dirname "$0")/../.."
mkdir -p target
mvn -q -B dependency:copy -Dartifact=com.google.code.gson:gson:2.10.1 -DoutputDirectory=target/server-lib || exit 1
if [ ! -f target/stand-in-trust.p12 ]; then
  rm -f target/stand-in.p12
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=gateway-cn.example \
    -ext SAN=dns:gateway-cn.example -storetype PKCS12 -keystore target/stand-in.p12 -storepass stand-in || exit 1
  keytool -exportcert -rfc -alias stand-in -keystore target/stand-in.p12 -storepass stand-in -file target/stand-in.pem &&
  keytool -importcert -noprompt -alias stand-in -file target/stand-in.pem -storetype PKCS12 \
    -keystore target/stand-in-trust.p12 -storepass stand-in || exit 1
fi
java -cp target/server-lib/gson-2.10.1.jar stubs/server/StandInServer.java 80 stubs/server/data.json 443 target/stand-in.p12 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 60); do
  curl -s -o /dev/null http://127.0.0.1:80/ && break
  kill -0 $server 2>/dev/null || { cat target/server.log; exit 1; }
  sleep 1
done
"$@"
