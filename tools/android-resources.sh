#!/usr/bin/env bash
# Build step (run by Maven in the initialize phase, or by hand after a resource change):
# unpacks the AARs that Maven copied into target/aars, puts their classes into target/classes
# (where javac and surefire see them: Maven puts no AAR on a class path), links every resource with
# Debian's aapt into R classes (one set of ids) and target/aapt/resources.ap_, and writes the
# test_config.properties that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aapt" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

STAMP=$T/classes/.aar-classes
if [ ! -f "$STAMP" ] || [ -n "$(find "$T/aars" -newer "$STAMP" -name '*.aar' 2>/dev/null)" ]; then
  rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes"
  for f in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    # aapt v10 does not know aapt2's <id name="x"/> in values.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  done
  rm -rf "$T/classes/META-INF"
  touch "$STAMP"
fi

args=(-S src/main/res)
[ -d stubs/res ] && args+=(-S stubs/res)
packages=com.mia.commons
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --custom-package com.zenrilor.li --extra-packages "$packages" \
  --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=com.zenrilor.li
PROPS
