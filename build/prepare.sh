#!/usr/bin/env bash
# The Android steps that Maven lacks, run in generate-sources:
# unpacks each AAR's classes onto the class path (target/classes) and hands its res/ to aapt,
# makes the resource table and every R class with Debian's aapt, points Robolectric at them,
# and stages src/main/java less the files listed in build/left-out.txt, and stubs/ (with its ObjectBox
# stand-in only when the first argument is "standin", on arm64).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/staged-src $T/staged-stubs $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/staged-src $T/staged-stubs $T/generated-sources/r $T/test-classes/com/android/tools
# slidinguppanel was built against the support library: rewrite it to AndroidX once
if [ ! -f $T/aars/library-3.4.0.jetified ]; then
  mvn -q -B -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$T/jetifier.cp"
  java -cp "$(cat $T/jetifier.cp)" build/jetifier/Jetify.java $T/aars/library-3.4.0.aar $T/jetified.aar
  mv $T/jetified.aar $T/aars/library-3.4.0.aar && touch $T/aars/library-3.4.0.jetified
fi
res=() pkgs=(com.tellavik.common com.cylezo.uikit com.xuexiang.xupdate)
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  # aapt 1 knows no <id name=".."/> tag: write it as <item type="id">
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tellavik.bigdevice
PROPS
grep -v '^#' build/left-out.txt | sed '/^$/d' > $T/left-out.patterns
tar -C src/main/java --exclude-from=$T/left-out.patterns -cf - . | tar -C $T/staged-src -xf -
tar -C stubs --exclude=./objectbox -cf - . | tar -C $T/staged-stubs -xf -
if [ "${1:-}" = standin ]; then cp -r stubs/objectbox/. $T/staged-stubs/; fi
