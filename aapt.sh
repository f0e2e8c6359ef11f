#!/bin/bash
# generate-sources step: put AAR classes on the class path, link resources with aapt, write Robolectric's config.
set -euo pipefail; shopt -s nullglob
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=(-S src/main/res) P=()
[ -d stubs/res ] && S+=(-S stubs/res) && P+=(io.rong.imlib com.previewlibrary)
for a in $T/aars/main/*.aar $T/aars/test/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  case $a in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sed -i 's|<id name=|<item type="id" name=|; s|</id>|</item>|' "$d"/res/values*/*.xml  # aapt v1 lacks <id>
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
P
