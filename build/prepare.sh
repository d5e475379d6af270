#!/usr/bin/env bash
# Build step (Maven runs it in generate-sources): links the sources that are in the
# build, unpacks the AAR libraries, and makes R and the resource APK with aapt.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
cd "$root"

# 1. Sources: every file under src/main/java and stubs/java except those named in build/excluded.txt.
rm -rf "$target/build-src"
mkdir -p "$target/build-src"
excluded=$(grep -v '^\s*#' build/excluded.txt | sed '/^\s*$/d' || true)
for base in src/main/java stubs/java; do
  [ -d "$base" ] || continue
  (cd "$base" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r rel; do
    if ! grep -qxF "$base/$rel" <<<"$excluded"; then
      mkdir -p "$target/build-src/$(dirname "$rel")"
      ln -s "$root/$base/$rel" "$target/build-src/$rel"
    fi
  done
done

# 2. AARs: classes to target/classes, res to aapt.
mkdir -p "$target/aar" "$target/classes"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
    # Android 10's aapt does not know <id name="..."/> in values files.
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# 3. R for the app and every package the code imports R from, and the resource APK Robolectric reads.
own=com.welvodor.breader.bookshelf:com.welvodor.breader.bookstore:com.welvodor.breader.bookview:com.welvodor.breader.commonlib:com.welvodor.breader.usercenter:com.welvodor.breader.video:com.maplehaze.adsdk
extra=$(IFS=:; echo "$own${packages[*]:+:${packages[*]}}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.bikann.nutreader
PROPS
