#!/bin/bash
# Build step (run by Maven in generate-sources): puts each AAR's classes where javac and the tests
# see them, then has aapt make R and the resource package that Robolectric loads.
set -e
T=$PWD/target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res=() pkgs=()
for aar in $T/aar/*.aar; do
  x=$T/aar-x/$(basename $aar .aar)
  rm -rf $x && mkdir -p $x && unzip -qo $aar -d $x
  case $(basename $aar) in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f $x/classes.jar ] && unzip -qo $x/classes.jar -d $out
  [ -n "$(ls -A $x/res 2>/dev/null)" ] && res+=(-S $x/res)
  pkgs+=($(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $PWD/src/main/AndroidManifest.xml \
  $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
