#!/usr/bin/env bash
# Makes the Android libraries (AARs) usable without Gradle; Maven runs it in generate-sources.
# In:  target/aars.txt  the AAR files of all dependencies, ':'-separated (dependency:build-classpath)
# Out: target/classes/                  every AAR's classes.jar, unpacked: on javac's and surefire's class path
#      target/generated-sources/r/      R.java of the app, of the SDK and of every library that has resources
#      target/resources.ap_             the app's compiled resources, loaded by Robolectric
#                                       (src/test/resources/com/android/tools/test_config.properties)
set -euo pipefail
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk   # Debian: android-framework-res (API 29)
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-prep.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
x=target/aar gen=target/generated-sources/r
rm -rf "$x" "$gen" target/resources.ap_
mkdir -p "$x" "$gen" target/classes
res=() pkgs=(com.privetix.portfoliosmithsdk) assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
if [ -d target/assets ]; then assets+=(-A target/assets); fi   # xlsx.mini.min.js, fetched by pom.xml
IFS=: read -ra aars < target/aars.txt || true   # the file has no final newline
for aar in "${aars[@]}"; do
  d=$x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi   # e.g. libphonenumber-android's metadata
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
# Debian's aapt is Android 10's aapt 1; rewrite the three aapt2-only forms these AARs use.
find "$x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$x" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F target/resources.ap_
