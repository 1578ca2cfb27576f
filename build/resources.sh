#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: R.java for the app and its libraries, the resource
# package Robolectric loads, and the AARs' classes on the class path (see ../shared/android-build.md).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
ress=() pkgs=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  name=$(basename "$d")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cp -r "$d/res" "$T/aar-res/$name"
  find "$T/aar-res/$name" -name '*.xml' -exec sed -i -E \
    -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
    -e 's|(<attr) format="[^"]*" (name="android:[^"]*")|\1 \2|g' \
    -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
  find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i -E 's|="@id/|="@+id/|g' {} +
  ress+=(-S "$T/aar-res/$name")
  # androidx.cardview's R is a source file of the first commit (src/main/java/androidx/cardview/R.java)
  [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${ress[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/pasarmerchant.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=nortabex.id.pasarmerchant\n' "$(pwd)/$T/pasarmerchant.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
