#!/usr/bin/env bash
# Compiles the app's resources with the libraries' ones through Debian's aapt: R for the app and for
# each library package, the resource package, and the test_config.properties Robolectric loads.
# Called by pom.xml at generate-sources, after the AARs are copied to target/aars. Maven puts no AAR
# on a class path: their classes (with META-INF/*.kotlin_module) are unpacked into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
gen=target/generated-sources/aapt
out=target/classes
rm -rf "$gen" && mkdir -p "$gen" "$out/com/android/tools"
res=() packages=()
for aar in "$aars"/*.aar; do
  lib="${aar%.aar}"
  rm -rf "$lib" && unzip -qo "$aar" -d "$lib"
  for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  # framework-res.apk is API 29: drop the one later framework attribute that androidx.core declares.
  { grep -rl 'android:lStar' "$lib" || true; } | xargs -r sed -i '/android:lStar/d'
  if [ -d "$lib/res" ]; then res+=(-S "$lib/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  # androidx.work.ktx.R is the first commit's own.
  if [ -n "$pkg" ] && [ "$pkg" != androidx.work.ktx ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
# This aapt knows no navigation resource type: the graphs go in as xml, and R.navigation names them.
rm -rf target/res && cp -r src/main/res target/res
mkdir -p target/res/xml && mv target/res/navigation/* target/res/xml/ && rmdir target/res/navigation
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S target/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F target/app.ap_
r="$gen/com/fendavia/fendavia/R.java"
graphs=$(for f in src/main/res/navigation/*.xml; do n=$(basename "$f" .xml); echo "public static final int $n = xml.$n;"; done)
sed -i '$d' "$r" && printf 'public static final class navigation {\n%s\n}\n}\n' "$graphs" >> "$r"
here=$(pwd)
cat > "$out/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$here/target/app.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.fendavia.fendavia
PROPS
