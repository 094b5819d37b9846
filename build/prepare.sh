#!/usr/bin/env bash
# Build step run by Maven (generate-sources) with the build directory: unpacks each AAR and puts
# its classes.jar into classes/, makes R for the app and for each AAR with resources and the resource package
# with Debian's aapt, writes Robolectric's test config, and compiles the native stand-in with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native
res=() pkgs=()
for a in $t/aar/*.aar; do
    d=$t/aar/$(basename "$a" .aar)/
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ ! -f "$j" ] || unzip -qo "$j" -d $t/classes
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(readlink -f $t)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=garnera.products.apps.equalizeraudioplayer.v3
PROPS
java_home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/native/AMIDPostProcess.c -lm -o $t/native/libAMIDPostProcess.so
