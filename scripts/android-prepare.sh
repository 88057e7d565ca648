#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and makes R.java and the resource APK with aapt.
# Run by Maven in generate-sources, from the project root.
set -euo pipefail
T=target
mkdir -p $T/tmp $T/classes $T/test-classes $T/generated-sources/r
unpack() { # unpack <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != $T/aars/main ] && [ -e $T/aars/main/$(basename "$aar") ] && continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
      # aapt v1 refuses a format on attributes that redefine android: ones
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/; s/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/' {} + 2>/dev/null || true
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
    done
  done
  return 0
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes
rm -rf $T/test-classes/META-INF $T/classes/META-INF

res=(-S src/main/res); pkgs=()
for aar in $T/aars/main/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J $T/generated-sources/r -F $T/resources.ap_
