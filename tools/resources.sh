#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the Android libraries (.aar) that
# maven-dependency-plugin copied, and makes R.java and the resource table with aapt.
# Usage: tools/resources.sh <build directory>
set -e
B=$1
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
RES=()
PKGS=()
for f in "$B"/aar-files/*.aar; do
  d="$B/aar/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$B/classes" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt1 refuses some values of aapt2-era libraries.
    sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e '/android:lStar/d' "$d"/res/values*/*.xml 2>/dev/null || true
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# The lStar lines dropped above leave out android:lStar, which androidx.core still reads from
# ColorStateListItem: put it back (its framework id) in each generated R.
for r in $(grep -rl 'int\[\] ColorStateListItem = {' "$B/generated-sources/r"); do
  sed -i -e '/int\[\] ColorStateListItem = {/{n;s/0x0101031f, /0x0101031f, 0x01010647, /}' \
    -e 's/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3;/' \
    -e 's/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4;\n        public static final int ColorStateListItem_android_lStar = 2;/' "$r"
done
cat > "$B/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalrania.womendesigner.dressphotoSuit
CONF
