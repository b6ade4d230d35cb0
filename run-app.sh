#!/usr/bin/env bash
# Starts the app as a person opens it: the stand-in server, then SplashActivity under Robolectric (the
# app's host). Prints what each screen shows and saves screenshots under target/screenshots/.
set -euo pipefail
cd "$(dirname "$0")"
exec ./run-tests.sh -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
