#!/bin/bash
# Starts the app under Robolectric from the manifest's launcher: `bash tools/start.sh [text,text…]`
# taps the given texts in order, then writes target/start/screen.png and prints the screen's texts.
set -e
cd "$(dirname "$0")/.."
bash tools/setup.sh >/dev/null
MAVEN_OPTS=-Xmx4g mvn -q -B -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.tap="$1" -Dstart.png="$PWD/target/start/screen.png" | grep -v '^\[' || true
