#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to
# target/aar, merges their classes into one jar for javac and the tests, runs aapt over the
# app's res/ and the AARs' res/ (R for every package), and writes Robolectric's test config.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
x=$target/aar-x; merge=$target/aar-merge
rm -rf "$x" "$merge"; mkdir -p "$x" "$merge" "$target/generated-sources/r"
resdirs=(); pkgs=(com.gardetro.mylibrary)
for a in "$target"/aar/*.aar; do
  d=$x/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$merge" && unzip -qq -o "$j" -x 'META-INF/*' 2>/dev/null || true)
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$target/aar-classes.jar"
(cd "$merge" && jar cf "$target/aar-classes.jar" .)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -A "$base/src/main/assets" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$cfg/test_config.properties"
