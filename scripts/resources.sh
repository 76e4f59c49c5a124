#!/usr/bin/env bash
# Android libraries come as AARs, which Maven puts on no class path.
#   resources.sh unpack <libs target>: unpacks the AARs that Maven copied into <target>/aars, their classes into
#     <target>/classes (the libs module's output) and their resources into <target>/aar/<name>.
#   resources.sh link <app target> [<libs target>]: links the app's resources with Debian's aapt against the
#     libraries' ones: <target>/app.ap_ for Robolectric and the libraries' R classes in <target>/gen. The app's own R
#     is the committed R.java; res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$2
if [ "$1" = unpack ]; then
  rm -rf "$T/aar"
  mkdir -p "$T/aar" "$T/classes"
  for f in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    # aapt v1 rejects <id name=".."/> and format= on android: attributes
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    fi
  done
  exit 0
fi
L=${3:-libs/target}
RES=() PKGS=()
for d in "$L"/aar/*; do
  if [ -d "$d/res" ]; then
    RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  fi
done
rm -rf "$T/gen" "$T/fw"
mkdir -p "$T/gen" "$T/fw"
unzip -qo "$T/android-all-14.jar" resources.arsc AndroidManifest.xml -d "$T/fw"
(cd "$T/fw" && zip -q ../fw.zip resources.arsc AndroidManifest.xml)
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I "$T/fw.zip" -F "$T/app.ap_" -J "$T/gen" --extra-packages "$extra"
rm -f "$T/gen/com/beldarex/marea/R.java"
