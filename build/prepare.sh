#!/bin/bash
# Runs in Maven's generate-sources phase (pom.xml), from the project root:
#  1. copies src/main/java to target/src, less the files that build/excluded-sources.txt lists;
#  2. unpacks each AAR (target/aar, from maven-dependency-plugin) and puts its classes onto the class path
#     (target/android-classes, copied into a fresh target/classes);
#  3. compiles each AAR's res/ and src/main/res with aapt2 and links them against the framework,
#     writing R for the app's package and every package in $2, with the ids that the holder
#     classes give (build/stable_ids.py), and compiles R onto the class path;
#  4. names the linked resources and the manifest in test_config.properties for Robolectric.
# Usage: prepare.sh PACKAGE R_PACKAGES FRAMEWORK_RES_APK
set -euo pipefail
package=$1 r_packages=$2 framework=$3
root=$PWD target=$PWD/target

rm -rf "$target/src" && mkdir -p "$target/src" "$target/android-classes" "$target/aapt" "$target/generated-sources/r"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' \
  | grep -vxFf "$root/build/excluded-sources.txt" | tar -cf - -T -) | tar -C "$target/src" -xf -

lib_packages= overlays=()
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar) aar=$target/aar/$(basename "$file" .aar)/
  if [ ! -e "$target/aapt/$name.stamp" ]; then
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/android-classes" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF)
    done
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && aapt2 compile --dir "$aar/res" -o "$target/aapt/$name.flata"
    touch "$target/aapt/$name.stamp"
  fi
  [ -f "$target/aapt/$name.flata" ] && overlays+=(-R "$target/aapt/$name.flata")
  lib_package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  lib_packages="$lib_packages:$lib_package"
done

rm -f "$target/aapt/app.flata"
aapt2 compile --dir src/main/res -o "$target/aapt/app.flata"
python3 build/stable_ids.py src/main/java "$package" "$target/aapt/stable-ids.txt"
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml -o "$target/aapt/app.ap_" \
  --java "$target/generated-sources/r" --extra-packages "$r_packages$lib_packages" \
  --stable-ids "$target/aapt/stable-ids.txt" --auto-add-overlay "${overlays[@]}" -R "$target/aapt/app.flata"
find "$target/generated-sources/r" -name R.java > "$target/aapt/r-sources.txt"
javac -nowarn -d "$target/android-classes" @"$target/aapt/r-sources.txt"
rm -rf "$target/classes" && cp -a "$target/android-classes" "$target/classes"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$package
PROPS
