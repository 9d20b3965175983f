#!/usr/bin/env bash
# Part of the stand-in for the app's backend: makes its TLS key, compiles and starts it, and waits until it answers.
set -euo pipefail
cd "$(dirname "$0")/../.."
tls=target/stub-tls out=target/stub-server
mkdir -p "$tls" "$out/classes"
if [ ! -f "$tls/server.p12" ] || [ ! -f "$tls/truststore.p12" ]; then
    rm -f "$tls/server.p12" "$tls/truststore.p12"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,dns:portal.example,dns:service.example,dns:tasks.example,dns:intranet.example,dns:files.example,dns:images.example,dns:hr-portal.example,ip:127.0.0.1 \
        -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore "$tls/server.p12" -storepass changeit -rfc -file "$tls/server.crt"
    keytool -importcert -noprompt -alias stub -file "$tls/server.crt" -keystore "$tls/truststore.p12" -storetype PKCS12 -storepass changeit
fi
javac -encoding UTF-8 -d "$out/classes" stubs/server/*.java
# The new instance asks a running one to shut down before it binds the ports; that one keeps its old log file.
rm -f "$out/server.log"
nohup java -Djava.awt.headless=true -cp "$out/classes" Server --https-port 8051 --http-port 8050 \
    --keystore "$tls/server.p12" --storepass changeit --data stubs/server/seed.json > "$out/server.log" 2>&1 < /dev/null &
echo $! > "$out/pid"
for _ in $(seq 1 40); do
    sleep 0.5
    if ! kill -0 "$(cat "$out/pid")" 2>/dev/null; then break; fi
    # the log line comes once this instance holds both ports
    if grep -q '^backend stand-in:' "$out/server.log" && curl -sf --noproxy '*' -m 2 'http://127.0.0.1:8050/_stub/outbox?Mobile=x' > /dev/null; then
        echo "backend stand-in running (pid $(cat "$out/pid")), log $out/server.log"
        exit 0
    fi
done
echo "backend stand-in did not start; see $out/server.log" >&2
tail -20 "$out/server.log" >&2 || true
exit 1
