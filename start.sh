#!/bin/bash
# Starts the app under Robolectric against the stub server; commands come from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath -Dmdep.includeScope=test < /dev/null
exec java -Djava.awt.headless=true -Drobolectric.usePreinstrumentedJars=false \
  -cp target/test-classes:target/classes:$(cat target/classpath) com.GarvaLin.Device
