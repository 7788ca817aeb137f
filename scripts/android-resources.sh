#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class path
# (<build folder>/classes), makes R.java for the app and for every library package with resources (Debian's aapt),
# and the resource package with the assets that Robolectric reads (<build folder>/resources.ap_).
# Usage: android-resources.sh [build folder, default target]
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  work="$T/aar-res/$name"
  mkdir -p "$work"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml 'R.txt' -d "$work" 2>/dev/null || true
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$work/res" ]; then
    # aapt v1 reads resources up to API 29 only.
    rm -rf "$work"/res/*-v3[0-9]
    find "$work/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e '/name="android:lStar"/d' \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="dimension" name="android:translation\([XYZ]\)"/>|<attr name="android:translation\1"/>|g' {} +
    res_args+=(-S "$work/res")
  fi
  if [ -d "$work/res" ] || [ -s "$work/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf "%s\n" "${packages[@]}" | grep . | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dalverix.usadiscountclub
PROPS
