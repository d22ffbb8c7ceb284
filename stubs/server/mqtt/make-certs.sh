#!/usr/bin/env bash
# Stand-in for the app's MQTT broker: makes the test authority, the broker's certificate (localhost/127.0.0.1) and the app's client certificate. Run once; the results are committed.
set -euo pipefail
cd "$(dirname "$0")"
assets=../../../src/main/assets
mkdir -p "$assets"
tmp=$(mktemp -d)
openssl req -x509 -newkey rsa:2048 -nodes -days 7300 -subj "/CN=Heard stand-in test CA" \
  -keyout "$tmp/ca-key.pem" -out ca.pem 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=localhost" -keyout server-key.pem -out "$tmp/server.csr" 2>/dev/null
printf 'subjectAltName=DNS:localhost,IP:127.0.0.1\nextendedKeyUsage=serverAuth\n' > "$tmp/server.ext"
openssl x509 -req -in "$tmp/server.csr" -CA ca.pem -CAkey "$tmp/ca-key.pem" -CAcreateserial -days 7300 \
  -extfile "$tmp/server.ext" -out server-cert.pem 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=heard-app" -keyout "$tmp/client-key.pem" -out "$tmp/client.csr" 2>/dev/null
printf 'extendedKeyUsage=clientAuth\n' > "$tmp/client.ext"
openssl x509 -req -in "$tmp/client.csr" -CA ca.pem -CAkey "$tmp/ca-key.pem" -CAcreateserial -days 7300 \
  -extfile "$tmp/client.ext" -out "$assets/client-cert.pem" 2>/dev/null
# SslUtil reads the key with Bouncy Castle's PEMReader and the passphrase "password" (MqttConnector):
# a traditional (PKCS#1) RSA key, encrypted with that passphrase.
openssl rsa -in "$tmp/client-key.pem" -traditional -des3 -passout pass:password -out "$assets/client-key.pem" 2>/dev/null
cp ca.pem "$assets/cacert.pem"
rm -rf "$tmp"
chmod 644 server-key.pem
