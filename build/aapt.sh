#!/usr/bin/env bash
# Build step (called by pom.xml): makes R for the app and the support libraries with Debian's aapt,
# writes the resource package, puts the AARs' classes.jar contents on the class path and writes
# Robolectric's test_config.properties.
set -euo pipefail
target=$1; base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
resargs=(); pkgs=()
for aar in $(find "$aars" -name "*.aar"); do
  [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done
for dir in $(find "$aars" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && resargs+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*' || [ $? -eq 11 ])
  done
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${resargs[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solbevex.ecmall
${assets:+android_merged_assets=$base/src/main/assets}
PROPS
