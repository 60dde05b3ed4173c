#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied out (classes.jar into the classes folder, or the
# test classes folder for those that only the tests use), then
# Debian's aapt makes R (the app's and each unpacked AAR's) and the resource APK that
# Robolectric loads, named to Robolectric by test_config.properties.
set -euo pipefail
build=$1
framework=$2
classes=$3
test_classes=$4
top=$(cd "$(dirname "$0")/../.." && pwd)
args=(-S "$top/src/main/res")
pkgs=()
mkdir -p "$classes"
for aar in "$build"/aar/*.aar; do
    d="${aar%.aar}"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && jar xf "$aar" classes.jar AndroidManifest.xml res)
        [ -f "$d/classes.jar" ] && (cd "$classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
    fi
    [ -d "$d/res" ] || continue
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$test_classes"
for aar in "$build"/aar-test/*.aar; do
    [ -f "$build/aar/${aar##*/}" ] || [ -f "${aar%.aar}.jar" ] && continue
    (cd "${aar%/*}" && jar xf "$aar" classes.jar && mv classes.jar "${aar%.aar}.jar")
    (cd "$test_classes" && jar xf "${aar%.aar}.jar" && rm -rf META-INF)
done
mkdir -p "$build/generated-sources/r" "$build/test-classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M "$top/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=wood.woodsudoku.block.puzzle.games.relax
PROPS
