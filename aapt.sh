#!/bin/sh
# Run by pom.xml with the AARs: their classes into target/classes, their resources with the
# project's to aapt, which makes R and target/resources.ap_, which Robolectric reads.
set -e
res="-S src/main/res" packages=""
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" target/classes
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${packages#:}" \
  -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/tmp target/test-classes/com/android/tools
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/resources.ap_\nandroid_custom_package=com.ixlenor.cd.scmajiang\n' \
  "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
