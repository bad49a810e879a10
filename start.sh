#!/usr/bin/env bash
# Builds, then runs the app from its launcher activity under Robolectric, with the stand-in servers
# of stubs/ on this machine. Commands come on standard input, one a line (`help` lists them).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host.classpath -Dmdep.includeScope=test >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native -Drobolectric.logging.enabled=false \
    -cp "target/test-classes:target/classes:$(cat target/host.classpath)" com.quaralia.xcar.host.AppHost
