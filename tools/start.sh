#!/usr/bin/env bash
# Starts the app in its host: the backend stand-in on localhost:8765, then MainActivity under
# Robolectric, printing what its first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/server/BackendStub.java 8765 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false | grep -v '^\[Robolectric\]'
