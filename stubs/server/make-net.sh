#!/usr/bin/env bash
# The network setting for the stub server (StubServer.java next to this file): routes every host
# the app's code names to a loopback address of this checkout (127.x.y.z, from the checkout's path,
# or $STUB_IP), where the stub answers over HTTPS on port 443; two checkouts can test at once.
# Out (default target/stub-net, relative to the project root):
#   ip          the loopback address the stub listens on
#   hosts       a JVM hosts file (-Djdk.net.hosts.file): localhost and this machine's name map to
#               127.0.0.1, every host below to that address; any other name fails to resolve
#   server.p12  the stub's key store (PKCS12, password changeit): one self-signed certificate
#               whose SubjectAlternativeName lists every host below
#   trust.p12   a trust store holding only that certificate (-Djavax.net.ssl.trustStore)
# The hosts file is written on every run (the machine name may change); the keys only when they
# are missing or the host list changed. Only keytool is needed; no key is committed.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=${1:-target/stub-net}
pass=changeit

# Every host literal in the app's code (src/main), the real third-party ones included.
hosts=(
  cloud-gateway.example api2.service-a.example api.service-a.example service-a.example
  api-gateway.example service-c.example blog.service-a.example blog.research-portal.example
  api.service-b.example api.holdings.example stocktool.example api.stocktool.example
  api2.stocktool.example blog.stocktool.example beta-gateway.example downloads.example
  app.example blog.app.example partner.example portal.example stockapp.example stockportal.example
  tradeview.example research.example subscriptions.example vendor.example maker.example
  webapp.example portfolio-research.example stockviewlabs.example investtool.example
  product-one.example product-two.example product-three.example
  http.myvfirst.com storage.googleapis.com
  checkout.citruspay.com www.paypal.com www.payumoney.com youtu.be m.youtube.com play.google.com
)

mkdir -p "$out"
sum=$(pwd | cksum | cut -d' ' -f1)
ip=${STUB_IP:-127.$((sum / 65536 % 250 + 1)).$((sum / 256 % 256)).$((sum % 250 + 2))}
echo "$ip" > "$out/ip"
{
  echo "127.0.0.1 localhost $(hostname)"
  for h in "${hosts[@]}"; do echo "$ip $h"; done
} > "$out/hosts"

san=$(printf 'dns:%s,' "${hosts[@]}")ip:$ip
if [[ -f $out/server.p12 && -f $out/trust.p12 && -f $out/san.txt && $(cat "$out/san.txt") == "$san" ]]; then
  exit 0
fi
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=DaltaVan stub server" -ext "SAN=$san" -ext "EKU=serverAuth" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" 2>/dev/null
keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$out/server.crt" \
  -keystore "$out/trust.p12" -storetype PKCS12 -storepass "$pass" 2>/dev/null
echo "$san" > "$out/san.txt"
