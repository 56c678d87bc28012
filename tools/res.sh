#!/bin/bash
# Makes R (one identical copy for each app and library package) and the resource package that
# Robolectric loads, with Debian's aapt. Needs tools/setup.sh to have run. $1: the build directory.
set -e
cd "$(dirname "$0")/.."
build=${1:-target}
out=$build/generated-sources/r
rm -rf "$out" && mkdir -p "$out" "$build/res"
python3 tools/pin-ids.py "$build/res/pinned"
dirs=(-S src/main/res -S "$build/res/pinned")
while read -r d; do [ -n "$d" ] && dirs+=(-S "$d"); done < target/aars/res-dirs.txt
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${dirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
  --extra-packages "com.garnerix.base:com.garnerix.user:com.garnerix.camera:com.garnerix.miya:$(cat target/aars/packages.txt)" \
  -F "$build/res/resources.ap_"
