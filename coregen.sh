#!/bin/sh
# Starts the core generator: ./coregen.sh <install dir> [batch file]
# Builds the classes first when they are missing.
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -d "$here/target/classes/ellarel" ]; then
  (cd "$here" && mvn -B -q compile) || exit 1
fi
exec java -cp "$here/target/classes" ellarel.xworks.builder.Xworks "$@"
