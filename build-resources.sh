#!/usr/bin/env bash
# Unzips each AAR that Maven copied, puts its classes on the classpath and runs aapt once over the
# app's and every library's resources: R for the app and for each library package, one set of ids,
# and the resource apk that Robolectric loads.
# Usage: build-resources.sh <aars dir> <classes dir> <generated R dir> <resource apk>
set -euo pipefail
aars=$1 classes=$2 gen=$3 apk=$4
mkdir -p "$classes" "$gen"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  case $dir in *androidx.test*) continue ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$apk" --extra-packages "$extra"
# The app keeps its own Manifest class in src/main/java.
rm -f "$gen/com/syvofen/app/android/Manifest.java"
