#!/bin/bash
# Unzips the AAR dependencies (target/aar-files) and links their resources with src/main/res through
# Debian's aapt: R classes for the app package, the given extra packages and every AAR package with
# resources (target/generated-sources/r), and target/resources.ap_ for Robolectric.
# Usage: bash build/aapt.sh <app package> <extra R packages, ':'-joined>
set -e
APP_PKG="$1"
EXTRA="$2"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r"
RES_ARGS=()
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$(realpath "../../../$f")"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES_ARGS[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  --custom-package "$APP_PKG" --extra-packages "${EXTRA#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
