#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes onto the class path (main ones into
# target/classes, test ones into target/test-classes), their res/ to aapt, which writes the R classes
# (com.taldanor, com.media and one per library package) and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; S=""; P="com.media"
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/res
unpack() { # $1 aar, $2 classes dir
  local d=${1%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
  return 0
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -e "$T/aar/main/${a##*/}" ] || unpack "$a" $T/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -J $T/generated-sources/r -F $T/res/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.taldanor\n' \
  "$PWD/$T/res/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
