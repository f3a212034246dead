#!/bin/bash
# Unpacks the AAR libraries, puts their classes on the class path and links all resources with
# Debian's aapt into R (for the app and each library package) and a resource APK for Robolectric.
set -e
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}"); rm -rf "$T/aars"; mkdir -p "$T/generated-sources/r" "$T/classes"
RES=(); PKGS=()
for a in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA"
