#!/usr/bin/env bash
# Starts the stub server (StubServer.java) alone on port 443 of the address in target/stub-net/ip until Ctrl-C.
# Arguments are passed on to StubServer.main after the net and data directories: e.g. a port.
set -euo pipefail
cd "$(dirname "$0")/../.."
bash stubs/server/make-net.sh
mkdir -p target/stub-server
mvn -q dependency:build-classpath -Dmdep.outputFile=target/stub-server/classpath.txt >/dev/null
gson=$(tr ':' '\n' < target/stub-server/classpath.txt | grep '/gson-[^/]*\.jar$' | head -1)
javac -d target/stub-server -cp "$gson" $(find stubs/server -name '*.java')
exec java -cp "target/stub-server:$gson" io.daltavan.stubserver.StubServer target/stub-net stubs/server "$@"
