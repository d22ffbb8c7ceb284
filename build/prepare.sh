#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, gathers the sources that compile
# (src/main/java and each stubs/<library>/, less build/out-list.txt) and runs aapt for R and the
# resources APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/aar-classes $T/aar-test-classes

# 1. AARs: unpack each once; their jars' classes are kept apart and copied into a fresh
# target/classes (test AARs: target/test-classes) on every build, so that no class of a file
# that has left the build stays on the class path
res_args=()
packages=()
while IFS= read -r aar; do
  name=${aar#$T/aar-deps/}; name=${name%.aar}
  dir=$T/aars/${name//\//_}
  out=$T/aar-classes
  case "$aar" in */androidx/*) out=$T/aar-test-classes ;; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    touch "$dir/.done"
  fi
  case "$aar" in */androidx/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find $T/aar-deps -name '*.aar' | sort)
rm -rf $T/classes $T/test-classes
mkdir -p $T/classes $T/test-classes/com/android/tools
cp -r $T/aar-classes/. $T/classes/
cp -r $T/aar-test-classes/. $T/test-classes/

# 2. sources: src/main/java and stubs/<library>/ (not stubs/server, a program of its own), less the out-list
rm -rf $T/build-src; mkdir -p $T/build-src
grep -v '^\s*\(#\|$\)' build/out-list.txt | sort -u > $T/out-list.sorted || true
copy_root() {
  local root=$1
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while IFS= read -r f; do
    if ! grep -qxF "$root/$f" $T/out-list.sorted; then
      mkdir -p "$T/build-src/$(dirname "$f")"; cp "$root/$f" "$T/build-src/$f"
    fi
  done
}
copy_root src/main/java
for lib in stubs/*/; do
  lib=${lib%/}
  [ "$lib" = stubs/server ] && continue
  [ -d "$lib" ] && copy_root "$lib"
done

# 3. resources: R for the app and each AAR package, and the resources APK
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# stand-in libraries whose R the code reads (com.vincent.filepicker.R.id.iv_back,
# com.lxj.xpopup.R.id.scrollView) get the app's ids, as a library's R does in a merged app
packages+=(com.vincent.filepicker com.lxj.xpopup)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# 4. what Robolectric reads to find the manifest, resources and R package
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.branevia.heard
PROPS
