#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the support library AARs (their classes go
# into target/classes as they would into an APK), compiles the app's resources together with
# theirs through Debian's aapt (R.java for every package, and the resource package Robolectric
# loads), and builds the iris stand-in native libraries with gcc.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${BUILD_DIR:-$base/target}"
framework=/usr/share/android-framework-res/framework-res.apk
unzip_to() { python3 -c 'import sys, zipfile; zipfile.ZipFile(sys.argv[1]).extractall(sys.argv[2])' "$1" "$2"; }

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/native"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"; unzip_to "$aar" "$dir"
  case "$aar" in */test-aars/*) continue ;; esac
  [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip_to "$jar" "$target/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.org.nic.dkrishi.bio
PROPS

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for lib in "$base"/stubs/native/*.c; do
  [ -f "$lib" ] || continue
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$(basename "${lib%.c}").so" "$lib" -lm
done
