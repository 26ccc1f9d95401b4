#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aars (main ones onto the compile class path, test ones onto the test class path) and runs
# aapt, which writes R.java and the compiled resources Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
res=()
pkgs=()

unpack() {  # $1: folder of .aar files, $2: folder their classes go to
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in $(find "$1" -name '*.aar' | sort); do
    d=$t/aar/${aar#"$1"/}
    d=${d%.aar}
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}

unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$t/resources.ap_"
