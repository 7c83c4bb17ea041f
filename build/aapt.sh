#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their
# classes on the class path, and makes R and the resources apk with aapt for the app and Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  # Robolectric's own AARs (androidx.test) serve the tests only.
  case $name in androidx.*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  [[ -f $dir/classes.jar ]] && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes" >/dev/null
  [[ $classes == "$t/classes" ]] || continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mivevo.wallpapernarutooffline
PROPS
