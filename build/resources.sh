#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (their classes into target/classes, androidx.test's
# monitor beside the tests), links src/main/res with their res/ through Debian's aapt (R for the app, for
# the SDK and for each AAR's package) and points Robolectric at the result.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$T/aar-unpacked" "$GEN"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/aar-test" "$GEN" "$T/test-classes/com/android/tools"
RES=()
PKGS=com.ixnovik.androidv8sdklibrary
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  if [[ $name == monitor-* ]]; then
    cp "$dir/classes.jar" "$T/aar-test/classes.jar"
    continue
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$T/classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES[@]}" --auto-add-overlay \
  --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixnovik.capture
PROPS
