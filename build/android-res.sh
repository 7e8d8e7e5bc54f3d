#!/usr/bin/env bash
# Puts the served AARs to work for the Maven build, which can't use them itself:
#  - each AAR's classes.jar (and libs/*.jar) goes into the compile output, so javac and the tests see it;
#  - Debian's aapt makes R (for the app, the project's own R packages and each AAR's package) and the
#    resource apk that Robolectric reads in its binary mode, described by com/android/tools/test_config.properties.
# Called by pom.xml (generate-sources) with the build folder as its one argument.
set -euo pipefail
out=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_dirs=()
packages="com.sohu.auto.base:com.sohu.auto.news:com.sohu.auto.me:com.sohu.auto.searchcar:com.sohu.auto.violation:com.sohu.auto.account:com.qiyukf.unicorn"
unpack() {  # $1: an unpacked AAR, $2: where its classes go
  local aar=$1 dest=$2
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}
# the AARs that maven-dependency-plugin copied, each unpacked beside itself
for file in "$out"/aars/*.aar "$out"/test-aars/*.aar; do
  [ -f "$file" ] || continue
  dir=${file%.aar}
  [ "$dir" -nt "$file" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$file" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' >/dev/null 2>&1 || true; }
done
for aar in "$out"/aars/*/; do
  unpack "$aar" "$out/classes"
  [ -d "$aar/res" ] && res_dirs+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$aar/res" ] && packages="$packages:$pkg"
  fi
done
for aar in "$out"/test-aars/*/; do
  [ -d "$aar" ] && unpack "$aar" "$out/test-classes"
done

aapt package -f --auto-add-overlay -m \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_dirs[@]}" \
  $( [ -d "$top/src/main/assets" ] && echo -A "$top/src/main/assets" ) -I "$framework" \
  --extra-packages "$packages" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.sohu.auto.helper
PROPS

# the ARouter route table (RouteTable.java) from the @Route annotations
bash "$top/build/routes.sh" "$top/src/main/java" "$out/generated-sources/r"
