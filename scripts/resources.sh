#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <target>/aars (their classes into <target>/classes), then links the
# app's resources with Debian's aapt against theirs: <target>/app.ap_ for Robolectric and the libraries' R classes
# in <target>/gen. The app's own R is the committed R.java; public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf "$T/aar" "$T/gen" "$T/fw"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/fw"
RES=() PKGS=()
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name=".."/> and format= on android: attributes
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' {} +
    RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  fi
done
unzip -qo "$T/android-all-14.jar" resources.arsc AndroidManifest.xml -d "$T/fw"
(cd "$T/fw" && zip -q ../fw.zip resources.arsc AndroidManifest.xml)
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I "$T/fw.zip" -F "$T/app.ap_" -J "$T/gen" --extra-packages "$extra"
rm -f "$T/gen/com/beldarex/marea/R.java"
